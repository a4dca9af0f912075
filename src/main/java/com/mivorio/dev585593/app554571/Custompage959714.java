/*
 * Hosts one WebView screen that loads a bundled asset page named in the launching intent, restores
 * a saved WebView state, or falls back to a default URL from resources. PageViewClient decides for
 * each navigation whether the WebView loads the URL itself or hands it to another app through an
 * intent. It records each decision in lastUrl so that a later about:blank navigation can replay
 * it. reloadUrl is set as each real page starts and drives both the refresh menu item and the
 * retry button of the connection-error dialog. PageChromeClient turns web geolocation prompts into
 * Android runtime permission requests, parking the WebView callback in pendingGeoCallback and
 * pendingGeoOrigin until onRequestPermissionsResult answers request code 1.
 */
package com.mivorio.dev585593.app554571;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Custompage959714 extends MivorioActivity {
	/**
	 * -1 means no id has been assigned yet; onCreate asks ActivityRegistry for one only while the
	 * field still holds -1.
	 */
	int activityId = -1;
	/**
	 * When true, handleUrlScheme sends every URI that UriUtils does not treat as internal out of
	 * the app, and the sms/smsto branch is skipped.
	 */
	private boolean externalLinksEnabled = false;
	/**
	 * Set true in onPageStarted and false in onPageFinished; onCreateOptionsMenu reads it so a
	 * menu built mid-load still starts the refresh animation.
	 */
	private boolean loadingPage = false;
	/**
	 * Gates both the WebView geolocation setting in onCreate and whether geolocation prompts can
	 * be granted at all.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	WebView webView;
	/**
	 * Last URL that started loading other than about:blank; it stays null until the first page
	 * start.
	 */
	private String reloadUrl;
	/**
	 * True between onResume and onPause; the connection-error dialog is shown only while it is
	 * true.
	 */
	private boolean resumed;
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	/**
	 * Both permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions= { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
	private static MivorioActivity.ThemeChecker themeChecker = new MivorioActivity.ThemeChecker();

	/**
	 * Calls a public no-argument WebView method by name through reflection, so a method the
	 * running platform lacks is skipped silently. An exception thrown inside the method is
	 * swallowed as well, and nothing happens once webView has been nulled after a render-process
	 * crash.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				WebView.class.getMethod(methodName).invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage959714_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return themeChecker.matches(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (activityId == -1) {
			activityId = ActivityRegistry.getId(this);
		}
		setToolbarTitle(R.string.Custompage959714_activity_title);
		// The CookieSyncManager instance must exist before onResume, onPause and onPageFinished
		// call getInstance().
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new PageChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new PageViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// Downloads are offered to an app that views the URL with the server's mimetype; if no app
		// matches that pair, the bare URL is opened through IntentLauncher instead.
		webView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					IntentLauncher.openUrl(webView.getContext(), url);
				}
			}
		});
		Intent intent = getIntent();
		String page = "";
		String loadUrl = null;
		if (intent != null) {
			// The extra may be absent, so page can become null; the check below treats null and ""
			// alike.
			page = intent.getStringExtra("com.mivorio.dev585593.app554571.NAVIGATION_PAGE");
		}
		if (page != null && !page.equals("")) {
			loadUrl = "file:///android_asset/Custompage959714".concat(page);
			webView.loadUrl(loadUrl);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			loadUrl = this.getString(R.string.Custompage959714_webview_content);
			webView.loadUrl(loadUrl);
		}
		// onDelayedAdLoad repeats this same load into the same layout.
		LinearLayout adView = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adView,
			AdConfig.Placement.CONTENT, false);
	}

	private MenuItem refreshItem;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// Kept for start/stopping the refresh animation; it is null until the menu has been
		// inflated, which the animation helpers check.
		refreshItem = menu.findItem(R.id.refresh);
		if(loadingPage) {
			startRefreshAnimation();
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		LinearLayout adView = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adView,
			AdConfig.Placement.CONTENT, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
	    // The back key steps through WebView history first and reaches the activity only when
	    // there is nothing to go back to.
	    if ((keyCode == android.view.KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.refresh) {
			if (webView != null) {
				// Loading reloadUrl instead of calling reload() matters after a connection error:
				// the WebView then shows about:blank, which onPageStarted never stores in
				// reloadUrl, so refresh retries the failed page.
				if (reloadUrl != null) {
					webView.loadUrl(reloadUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1:
				// The location grant counts only if the result array is non-empty and every entry
				// is granted, so an empty array, as from an interrupted request, denies. Results
				// arriving with nothing pending go to the superclass.
				if (pendingGeoCallback != null && pendingGeoOrigin != null) {
					boolean allow = false;
					if (grantResults.length > 0) {
						allow = true;
						for (int res : grantResults) {
							if (res != PackageManager.PERMISSION_GRANTED) {
								allow = false;
								break;
							}
						}
					}
					// The final false tells the WebView not to retain the decision, so the origin
					// is asked again next time.
					pendingGeoCallback.invoke(pendingGeoOrigin, allow, false);
					pendingGeoCallback = null;
					pendingGeoOrigin = null;
				} else {
					super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// Writes the WebView history into the same bundle that onCreate restores from when no
			// page extra is present.
			webView.saveState(outState);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}
	
	private String lastUrl = "";

	final class PageChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size; for example, an estimate of 5 MB yields a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				boolean granted = true;
				// Both fine and coarse location must already be granted for an immediate yes;
				// otherwise a runtime request follows.
				if (android.support.v4.content.ContextCompat.checkSelfPermission(Custompage959714.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					granted = false;
				}
				if (granted && android.support.v4.content.ContextCompat.checkSelfPermission(Custompage959714.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
					granted = false;
				}
				if(granted) {
					callback.invoke(origin, true, false);
				}
				else {
					// Stored before any request so onRequestPermissionsResult, or the dialog
					// below, can answer the WebView later.
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;
					// When Android advises a rationale, a dialog explains first: OK proceeds to
					// the request, while Cancel or dismissing it denies the origin directly.
					if(ActivityCompat.shouldShowRequestPermissionRationale(Custompage959714.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Custompage959714.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Custompage959714.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;
								}
							}
						};
						AlertDialog.Builder build = new AlertDialog.Builder(Custompage959714.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener)
								.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
									}
								});
						AlertDialog alert = build.create();
						alert.show();
					}
					else {
						ActivityCompat.requestPermissions(Custompage959714.this, locationPermissions, 1);
					}
				}
			}
			else {
				callback.invoke(origin, false, false);
			}
		}
	}
	
	final class PageViewClient extends WebViewClient {

		/**
		 * Returns true when the navigation has been handled outside the WebView or redirected, and
		 * false to let the WebView load it. The order of checks matters: action URIs, then tel,
		 * sms/smsto (only with external links off), mailto, geo, market and vnd.youtube are sent
		 * to other apps before the external-link mode is considered.
		 */
		private boolean handleUrlScheme(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();
			if(UriUtils.isActionUri(uri)) {
				boolean launched = IntentLauncher.launch(Custompage959714.this, uri);
				if(! launched) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				// Recording the URI lets a following about:blank navigation dispatch it again.
				lastUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				// tel URIs are converted by UriUtils.toDialUri and opened with ACTION_DIAL, which
				// shows the dialer without placing the call.
				launchIntentOrToast(Intent.ACTION_DIAL, IntentFactory.prepare(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if(! externalLinksEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchExternalIntent(IntentFactory.prepare(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				launchIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				launchIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				launchIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				launchIntentOrToast(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			// In this mode internal URIs stay in the WebView and all others are resolved and
			// opened externally. Any exception other than a missing activity falls into the empty
			// catch and then into one of the three toasts below.
			if(externalLinksEnabled) {
				Uri launchUri = null;
				try {
					if(UriUtils.isInternalUri(uri)) {
						lastUrl = url;
						return false;
					}
					else {
						launchUri = IntentFactory.resolve(uri);
						url = launchUri.toString();
						try {
							IntentLauncher.openUrl(view.getContext(), url);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						lastUrl = url;
						return true;
					}
				} catch (Exception e) {
				}
				// The toast names the most specific URI available: the formatted internal URI, the
				// resolved launch URI if resolution succeeded, or the original URI.
				if(UriUtils.isInternalUri(uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatDisplayString(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					lastUrl = url;
				}
				else if(launchUri != null) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(launchUri)), Toast.LENGTH_SHORT).show();
					lastUrl = url;
				}
				else {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					lastUrl = url;
				}
				return true;
			}
			else if("file:///android_asset/webkit/".equals(url)) {
				return false;
			}
			else if("about:blank".equalsIgnoreCase(url)) {
				// Scheme links are dispatched again instead of being reloaded in the WebView
				Uri prevUri = Uri.parse(lastUrl);
				boolean relaunch = false;
				if(prevUri != null) {
					String prevScheme = prevUri.getScheme();
					if("mivorio".equals(prevScheme) || "tel".equals(prevScheme) || "mailto".equals(prevScheme) || "geo".equals(prevScheme) || "market".equals(prevScheme) || "vnd.youtube".equals(prevScheme) || "sms".equals(prevScheme) || "smsto".equals(prevScheme)) {
						relaunch = true;
					}
				}
				if(relaunch) {
					handleUrlScheme(view, prevUri);
				}
				else {
					view.loadUrl(lastUrl);
				}
				return true;
			}
			// Ordinary URLs are recorded and left to the WebView to load.
			lastUrl = url;
			return false;
		}

		private void showConnectionErrorDialog(final WebView view, String url) {
			// Reacts only when the failing URL is the page currently being loaded, so failures of
			// subresources with other URLs show nothing. The page is replaced by about:blank,
			// whose finish then clears history.
			if (reloadUrl != null && reloadUrl.equals(url)) {
				view.loadUrl("about:blank");
				// The dialog is skipped when the activity is in the background or finishing, to
				// avoid showing it on a window that is gone.
				if (resumed && ! isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Custompage959714.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							if (reloadUrl != null) {
								view.loadUrl(reloadUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loadingPage = false;
			if(refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			// Clearing history here keeps back navigation from landing on the blank page left by a
			// connection error.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is excluded so that reloadUrl keeps the failed page for the retry and
			// refresh actions.
			if (!url.equals("about:blank")) {
				reloadUrl = url;
			}
			loadingPage = true;
			startRefreshAnimation();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			showConnectionErrorDialog(view, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			showConnectionErrorDialog(view, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// The crashed WebView is detached and destroyed, and returning true reports the crash
			// as handled so the app process is not killed. Afterwards webView is null, which the
			// refresh, back-key and reflection helpers check for.
			if (webView != null) {
				((android.view.ViewGroup) webView.getParent()).removeView(webView);
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrlScheme(view, request.getUrl());
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// A null or empty URL is consumed without loading anything; lastUrl is still set to
			// it.
			if (url != null && !url.equals("")) {
				return handleUrlScheme(view, Uri.parse(url));
			}
			lastUrl = url;
			return true;
		}
	}

	protected final void startRefreshAnimation() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}

	/**
	 * Records lastUrl before launching so about:blank can replay the action. Any exception counts
	 * as failure, and a message id of 0 suppresses the toast; the returned flag is ignored by the
	 * callers shown.
	 */
	private boolean launchIntentOrToast(String action, Uri uri, int alternateErrorMessageId) {
		lastUrl = uri.toString();
		try {
			final Intent intent = new Intent(action, uri);
			startActivity(intent);
			return true;
		} catch (Exception e) {
			if(alternateErrorMessageId != 0) {
				Toast.makeText(getApplicationContext(), alternateErrorMessageId, Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	}

	/**
	 * The intent comes from IntentLauncher.createIntent using the scheme, and any failure shows
	 * the generic no-app toast and returns false.
	 */
	private boolean launchExternalIntent(Uri uri, String scheme) {
		lastUrl = uri.toString();
		try {
			Intent intent = IntentLauncher.createIntent(uri, scheme);
			startActivity(intent);
			return true;
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
		}
		return false;
	}
}
