/*
 * Shows a remote web page or a bundled asset page in a WebView inside a toolbar activity, with an
 * ad loaded beneath it. onCreate configures the WebView, installs ChromeClient for geolocation
 * prompts and storage quota and PageClient for load progress, errors and link routing, then picks
 * the start page from an intent extra, saved state or a string resource. PageClient's load
 * callbacks toggle `loading` and the refresh menu item and keep `currentUrl` and `lastUrl`, which
 * the refresh action, the error dialog and the about:blank handling reuse. A geolocation prompt
 * without runtime permission parks the WebView callback in `geoCallback` and `geoOrigin` until
 * onRequestPermissionsResult answers it.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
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
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;

public class Website355066 extends MivorioActivity {
	WebView webView;
	MenuItem refreshItem;

	/**
	 * -1 means no id yet; onCreate fills it from ActivityRegistry after super.onCreate if it is
	 * still -1.
	 */
	int activityId = -1;
	private int unusedCode = -1;
	/**
	 * When true, handleUrl skips the built-in sms handling and sends every non-internal link
	 * through IntentFactory.resolve to an outside app instead of loading it here.
	 */
	private boolean useCustomIntentHandling = false; 
	/**
	 * Set in onPageStarted and cleared in onPageFinished; onCreateOptionsMenu reads it so a menu
	 * built mid-load still shows the expanded refresh item.
	 */
	private boolean loading = false;
	/**
	 * While false, onCreate never enables WebView geolocation and ChromeClient denies every
	 * prompt.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One switch drives built-in zoom, zoom support, overview mode and wide viewport together in
	 * onCreate.
	 */
	private boolean zoomEnabled = true;
	private final static int LOCATION_PERMISSION_REQUEST = 1;

	private static String[] LOCATION_PERMISSIONS = new String[]{
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};
	
	/**
	 * Pending WebView geolocation answer while a runtime permission request is outstanding, paired
	 * with geoOrigin.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;


	/**
	 * Static, so one checker is shared by every instance; isParentReachable asks it about the
	 * "material" theme.
	 */
	private static MivorioActivity.ThemeChecker parentChecker = new MivorioActivity.ThemeChecker();


	// Checks that the decoded, normalized path of a URL stays under the given folder
	private static boolean isPathWithin(String url, String basePath) {
		// Uri.getPath returns the decoded path, so escaped dots are already plain ".." before
		// normalize sees them.
		String path = Uri.parse(url).getPath();
		if (path == null)
			return false;
		try {
			// normalize folds "." and ".." segments, so "/android_asset/Website355066/../x"
			// becomes "/android_asset/x" and fails the prefix test; a malformed path also yields
			// false.
			String normalized = new URI(null, null, path, null).normalize().getPath();
			return normalized != null && normalized.startsWith(basePath);
		} catch (URISyntaxException e) {
			return false;
		}
	}

	// Calls a no-argument WebView method by name, ignoring any failure
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				// getMethod finds only public methods; a missing method or an exception thrown
				// inside it leaves the call a no-op. onPause and onResume use this with "onPause"
				// and "onResume".
				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			} catch (final NoSuchMethodException e) {
			} catch (final IllegalAccessException e) {
			} catch (final InvocationTargetException e) {
			}
		}
	}

	/**
	 * Expanding the refresh item's action view marks a load in progress; onPageFinished collapses
	 * it. Before the menu exists, refreshItem is null and nothing happens.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null)
			MenuItemCompat.expandActionView(refreshItem);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false; 
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website355066_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (activityId == -1) 
			activityId = ActivityRegistry.getId(this);

		setToolbarTitle(R.string.Website355066_activity_title);

        // CookieSyncManager.getInstance, used in onPause, onResume and onPageFinished, throws
        // unless createInstance ran first, so this must precede them.
        CookieSyncManager.createInstance(this);
    	webView = findViewById(R.id.webView1);
		// Above KITKAT_WATCH is API 21 and up, where setMixedContentMode exists. Compatibility mode lets
		// some insecure content load inside HTTPS pages.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager cookieManager = CookieManager.getInstance();
			// WebView refuses third-party cookies by default from Lollipop on; this allows them
			// for this view only.
			cookieManager.setAcceptThirdPartyCookies(webView, true);
		}


        webView.setWebChromeClient(new ChromeClient());
		if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new PageClient());
    	webView.getSettings().setJavaScriptEnabled(true);	      
    	webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    	webView.getSettings().setLightTouchEnabled(true);
    	webView.getSettings().setDatabaseEnabled(true);
    	webView.getSettings().setDatabasePath("/data/data/" + getPackageName()+"/databases/");
    	webView.getSettings().setDomStorageEnabled(true);
       	if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
        	webView.getSettings().setPluginState(WebSettings.PluginState.ON);
       	}
    	webView.getSettings().setBuiltInZoomControls(zoomEnabled);
    	// Zoom gestures stay available when zoomEnabled is true, but the on-screen zoom buttons
    	// are hidden.
    	webView.getSettings().setDisplayZoomControls(false);
    	webView.getSettings().setSupportZoom(zoomEnabled); 
    	webView.getSettings().setLoadWithOverviewMode(zoomEnabled);    	
    	webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        // A download is offered to any app that handles its MIME type; if none exists,
        // IntentLauncher.openUrl gets the bare URL instead.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String fileUrl, String userAgent, String contentDisposition, String type, long contentLength) {
				Intent fileIntent = new Intent(Intent.ACTION_VIEW);
			        fileIntent.setDataAndType(Uri.parse(fileUrl), type);
			     try {
			         startActivity(fileIntent);
			     } catch (ActivityNotFoundException e) {
			        IntentLauncher.openUrl(webView.getContext(), fileUrl);
			     }                
           }
        });

        // Start page order: a non-empty navigation extra wins, then saved WebView state, then the
        // URL from the string resource.
        String navigationPage = "";
        Intent intent = this.getIntent();
        if (intent != null)
        	navigationPage = intent.getStringExtra("com.mivorio.dev585593.app554571.NAVIGATION_PAGE");
        if (navigationPage == null || navigationPage.equals("")) {
	        if (savedInstanceState != null) {
	        	webView.restoreState(savedInstanceState);
	        }
	        else {
	        	String url = getString(R.string.Website355066_webview_content);
	        	      webView.loadUrl(url);
	        }
        }
        else {
        	String url =  "file:///android_asset/Website355066"+navigationPage;
        	if (isPathWithin(url, "/android_asset/Website355066"))
        		webView.loadUrl(url);
        	else
        		webView.loadUrl(getString(R.string.Website355066_webview_content));
        }

		LinearLayout layout = findViewById(R.id.contentAdLayout);		 
        AdLoader.loadAd(this, layout, AdConfig.Placement.CONTENT, true);
	}
	   
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// Kept so the page load callbacks can expand and collapse the refresh item.
		refreshItem = menu.findItem(R.id.refresh);
		// The menu may be built after a page has already started, so the refresh item catches up
		// with the current state.
		if (loading)
			updateRefreshItem();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout, AdConfig.Placement.CONTENT, true);

    }
	 
	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	String currentUrl;

	@Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back walks the WebView history first and leaves the activity only when there is none;
        // webView can be null after onRenderProcessGone.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } 
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.refresh:
	    	if (webView != null) {
	    		// currentUrl is preferred because after a failed load the view shows the
	    		// about:blank placeholder, and reload() would reload only that; onPageStarted
	    		// never stores about:blank.
	    		if (currentUrl != null) 
	        	  webView.loadUrl(currentUrl);
	    		else
	    		  webView.reload();
	    	}
	    	return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }    
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.matches(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}


	@Override
	public void onPause() {
		super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        // Cleared so handleError shows no dialog while the activity is paused.
        pageVisible = false;
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode,
			String[] permissions,
			int[] grantResults)
	{
		switch (requestCode) {
			case LOCATION_PERMISSION_REQUEST:
				if (geoCallback != null && geoOrigin != null) {
					// An empty result array counts as denied, and one denied permission is enough
					// to deny the whole request.
					boolean allGranted = false;
					if (grantResults.length > 0) {
						allGranted = true;
						for (int result : grantResults) {
							if (result != PackageManager.PERMISSION_GRANTED) {
								allGranted = false;
								break;
							}
						}
					}
					// The last argument false means the WebView does not retain the answer;
					// clearing the fields keeps a later result from answering the same prompt
					// again.
					geoCallback.invoke(geoOrigin, allGranted, false);
					geoCallback = null;
					geoOrigin = null;
					return;
				}
				// With nothing pending, the result falls through to the superclass like any other
				// request code.
				break;
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}


	private boolean pageVisible;


	@Override
	public void onResume() {
		super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();

        pageVisible = true;
	}
	
	@Override
	public void onSaveInstanceState(Bundle saveState) {
		super.onSaveInstanceState(saveState);
		if (webView != null) {		
			// The saved back-forward list is what onCreate restores when no navigation extra is
			// given.
			webView.saveState(saveState);		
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

	final class ChromeClient extends WebChromeClient {
		@Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Both fine and coarse location must already be granted for the origin to be
				// allowed at once.
				if (ContextCompat.checkSelfPermission(Website355066.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(Website355066.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
						) {
					callback.invoke(origin, true, false);
				} else {
					// Saved so onRequestPermissionsResult can answer the WebView once the user
					// decides.
					geoCallback = callback;
					geoOrigin = origin;
					// When the system advises a rationale, a dialog comes first: OK starts the
					// permission request, while Cancel or dismissing it denies the origin straight
					// away.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website355066.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Website355066.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String message = getString(R.string.location_permission_request);
						AlertDialog.Builder builder = new AlertDialog.Builder(Website355066.this);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website355066.this, LOCATION_PERMISSIONS, LOCATION_PERMISSION_REQUEST);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										geoCallback.invoke(geoOrigin, false, false);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						};
						builder.setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
					} else {
						ActivityCompat.requestPermissions(Website355066.this, LOCATION_PERMISSIONS, LOCATION_PERMISSION_REQUEST);
					}
				}
			} else {
				// Geolocation switched off: every origin is denied and not remembered.
				callback.invoke(origin, false, false);
			}
        }

	    @Override
        public void onExceededDatabaseQuota(final String url, final String databaseIdentifier, final long currentQuota, final long estimatedSize, final long totalUsedQuota, final WebStorage.QuotaUpdater quotaUpdater) {
            // The quota is set to twice the estimate, e.g. an estimated 5 MB yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }
	};

	final class PageClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(final WebView view, final String url) {
			loading = false;
			if (refreshItem != null)
				MenuItemCompat.collapseActionView(refreshItem);
			
       		// Cookies are flushed to storage after every finished page.
       		CookieSyncManager.getInstance().sync();			
       		// about:blank is the placeholder handleError loads; clearing the history means the
       		// back key cannot return to it or to the failed page.
       		if (url.equals("about:blank"))
				view.clearHistory();
		}


		@Override
		public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
			// currentUrl keeps the last real page, which the refresh action and the error dialog's
			// Retry reload.
			if (!url.equals("about:blank"))
				currentUrl = url;
			loading = true;
			updateRefreshItem();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
			String failingUrl = request.getUrl().toString();
			handleError(view, failingUrl);
		}

		private void handleError(WebView view, String failingUrl) {
			// Only a failure of the main page counts; an image failing at another URL does not
			// match currentUrl and is ignored.
			if (currentUrl == null || !currentUrl.equals(failingUrl))
				return;

			// Replaces the WebView's own error page with a blank page.
			view.loadUrl("about:blank");

			// The URL is already blanked, but no dialog is shown while the activity is paused or
			// finishing.
			if (!pageVisible || isFinishing())
				return;

			AlertDialog.Builder builder = new AlertDialog.Builder(Website355066.this);
			builder.setTitle("No Internet connection");
			builder.setMessage("Please check your connection and try again.");
			builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Retry reloads the failed main page; Cancel leaves the blank page showing.
					if (currentUrl != null)
						view.loadUrl(currentUrl);
				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}

			});
			AlertDialog pageDialog = builder.create();
			pageDialog.show();
		}

		// Drops the WebView whose renderer is gone so the app keeps running
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Other code checks webView for null because it is gone after this; returning true
			// reports the renderer loss as handled, so the system does not kill the app.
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

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
			 
			// API 24 and up deliver a request object; the older string overload below leads to the
			// same handleUrl.
			return handleUrl(view, request.getUrl());
		}

	  	@Override
		public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
	  		// A null or empty URL is swallowed and recorded as lastUrl without loading anything.
	  		if (url == null || url.equals(""))
	  		{
				lastUrl = url;
				return true;
			}

			return handleUrl(view, Uri.parse(url));
		}

	  	/**
	  	 * Returns true when the link was sent to another app or swallowed, and false when the
	  	 * WebView should load it itself. Checks run in order: action URIs, fixed schemes, custom
	  	 * handling, the webkit asset page, about:blank, then normal pages.
	  	 */
	  	private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			// A failed launch only shows a toast; the link is still consumed and never loaded in
			// the WebView.
			if (UriUtils.isActionUri(uri)) {
				if (!IntentLauncher.launch(Website355066.this, uri)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}
			

			if ("tel".equals(scheme)) {
				// tel links are turned into a dial URI and opened in the dialer, with a toast if
				// no dialer exists.
				launchIntent(Intent.ACTION_DIAL, IntentFactory.prepare(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			if (!useCustomIntentHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				uri = IntentFactory.prepare(uri, 5432);
				openUri(uri, scheme);
				return true;
			}
			if ("mailto".equals(scheme)) {
				uri = IntentFactory.prepare(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, uri, R.string.no_email_clients_configured);
				return true;
			}
			if ("geo".equals(scheme)) {
				uri = IntentFactory.prepare(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_map_location);
				return true;
			}
			if ("market".equals(scheme)) {
				uri = IntentFactory.prepare(uri, 5432);
				launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_market_link);
				return true;
			}
			if ("vnd.youtube".equals(scheme)) {
				uri = IntentFactory.prepare(uri, 5383);
				launchIntent(Intent.ACTION_VIEW, uri, R.string.no_app_found_to_open_url);
				return true;
			}

			// In custom mode internal URIs stay in the WebView; every other link is resolved and
			// opened outside, and all those outcomes return true, even on failure.
			if (useCustomIntentHandling) {
				Uri fixedUri = null;
				String fixedUrl = null;
				try {
					  if (UriUtils.isInternalUri(uri)) {
						  lastUrl = url;
						  return false;
					  }
					  fixedUri = IntentFactory.resolve(uri);
					  fixedUrl = fixedUri.toString();

			         	try {
					           IntentLauncher.openUrl(view.getContext(), fixedUrl);
					         }
					         catch(ActivityNotFoundException e) {
					        	 Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					         }
					         lastUrl = fixedUrl;
					         return true;
				  }
				  catch(final Exception e) {
					  String displayUrl;
					  if (UriUtils.isInternalUri(uri)) {
						  displayUrl = UriUtils.formatDisplayString(UriUtils.toDisplayString(uri));
					  } else if (fixedUri != null) {
						  Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fixedUri)), Toast.LENGTH_SHORT).show();
						  lastUrl = fixedUrl;
						  return true;
					  } else {
						  displayUrl = UriUtils.toDisplayString(uri);
					  }
					  Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, displayUrl), Toast.LENGTH_SHORT).show();
					  lastUrl = url;
					  return true;
				  }
			}

			// This exact asset URL loads in the WebView without touching lastUrl.
			if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			}

			// On a blank page, handle the last URL again or reload it
			if ("about:blank".equalsIgnoreCase(url)) {
				// For example, lastUrl "tel:123" goes back through handleUrl and reopens the
				// dialer, while an http lastUrl is simply loaded again.
				boolean specialUri = false;
				Uri lastUri = Uri.parse(lastUrl);
				if (lastUri != null) {
					String uriScheme = lastUri.getScheme();
					specialUri = "mivorio".equals(uriScheme) || "tel".equals(uriScheme) || "mailto".equals(uriScheme);
					specialUri |= "geo".equals(uriScheme) || "market".equals(uriScheme) || "vnd.youtube".equals(uriScheme);
					specialUri |= "sms".equals(uriScheme) || "smsto".equals(uriScheme);
				}
				if (specialUri) {
					handleUrl(view, lastUri);
				}
				else				
					view.loadUrl(lastUrl);
				return true;
			}
			
			// Remembered before the WebView loads it, so the about:blank path above can return to
			// it.
			lastUrl = url;

			return false;
		}

	String lastUrl = "";
	
	/**
	 * lastUrl is set before launching so the about:blank path can retry it; any exception,
	 * including a missing app, shows the given message unless the id is 0, and yields false.
	 */
	private boolean launchIntent(String intentCommand, Uri uri, int errorMessageId) {

		lastUrl = uri.toString();
		try {
			Intent intent = new Intent(intentCommand, uri);
			startActivity(intent);
			return true;
		}
		catch(Exception e) {
			if (errorMessageId != 0) {
				Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
			}
			return false;
		}
    }				
	
	/**
	 * The intent comes from IntentLauncher.createIntent; failure to build or start it shows a
	 * generic toast and returns false.
	 */
	private boolean openUri(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentLauncher.createIntent(uri, scheme);
				startActivity(intent);
				return true;
				
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
	}
}
}
