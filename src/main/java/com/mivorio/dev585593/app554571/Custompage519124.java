/*
 * An activity that shows web content in a WebView and sends links with non-web schemes to other
 * apps through intents. onCreate configures the view and loads one of three things: a bundled
 * asset page named by an intent extra, the saved WebView state, or a start URL from resources.
 * CustomWebViewClient tracks the current page in shared fields. A failed main-page load is swapped
 * for about:blank and a retry dialog. CustomWebChromeClient links WebView location prompts to
 * Android runtime permissions, and onRequestPermissionsResult completes the pending prompt. The
 * refresh menu item's action view is expanded while a page loads and collapsed when it finishes.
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
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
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
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

/**
 * The WebView and its clients are set up in onCreate before any page loads, so the callbacks below
 * can rely on webView and the fields having their initial values.
 */
public class Custompage519124 extends MivorioActivity {
    /**
     * Stays null until onCreateOptionsMenu runs, so every use checks for null first.
     */
    MenuItem refreshItem;
    /**
     * -1 means no id has been assigned yet; onCreate fetches one from ActivityRegistry only in
     * that case.
     */
    int activityId = -1;
    /**
     * When true, sms and smsto links skip their own branch and reach the generic branch in
     * handleUrlScheme, which opens any non-internal URI outside the WebView.
     */
    private boolean externalHandling = false;
    /**
     * True from onPageStarted until onPageFinished; onCreateOptionsMenu reads it to show the
     * loading state when the menu is created mid-load.
     */
    private boolean loading = false;
    /**
     * Controls both the WebView geolocation setting in onCreate and the prompt handler; when
     * false, every origin's request is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives built-in zoom, zoom support, overview mode and wide viewport together in onCreate.
     */
    private boolean zoomEnabled = true;
    WebView webView;
    /**
     * Last page that started loading, not counting about:blank, so it still holds the failed page
     * after an error for retry and refresh to reload.
     */
    private String currentUrl;
    /**
     * True between onResume and onPause; the error dialog is only shown while this holds.
     */
    private boolean resumed;
    /**
     * Fine and coarse location are always requested together under request code 1.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private int pendingRequest = -1;
    /**
     * Holds the WebView's pending location prompt while a rationale dialog or permission request
     * is open; onRequestPermissionsResult answers it and clears both fields.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

	/**
	 * One static instance shared by all instances of this activity, used only by
	 * isParentReachable.
	 */
	private static ThemeChecker helper = new ThemeChecker();
	
    // Calls a WebView method by name, ignoring it where the platform lacks it
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                // getMethod with no parameter types finds only a public method that takes no
                // arguments; an exception thrown inside that method is swallowed as well.
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException ignored) {} 
            catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }
	
	/**
	 * An expanded action view marks the page as loading; onPageFinished collapses it.
	 */
	protected final void updateRefreshItem() {
		if (refreshItem != null)
			 android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
    }

    final class CustomWebChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota,
                                            long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the size the page asked for, so an estimate of 5 MB gets a 10 MB quota.
            quotaUpdater.updateQuota(2 * estimatedSize);
        }
        
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {                
                if (ContextCompat.checkSelfPermission(Custompage519124.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(Custompage519124.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // The third argument is false, so the grant is not remembered and the WebView
                    // asks again on a later request.
                    callback.invoke(origin, true, false);
                } else {
                    // Saved so the answer can be given later, after the user responds to the
                    // system dialog.
                    geoCallback = callback;
                    geoOrigin = origin;
                    
                    // The rationale dialog appears only when the platform reports that an
                    // explanation should be shown; OK goes on to the system request, while Cancel
                    // or dismissing the dialog denies the origin.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage519124.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(Custompage519124.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        final String msg = getString(R.string.location_permission_request);
                            
                        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Request code 1 must match the check in
                                        // onRequestPermissionsResult, or the saved callback is
                                        // never answered.
                                        ActivityCompat.requestPermissions(Custompage519124.this, locationPermissions, 1);
                                        break;
                                            
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;                                                
                                }
                            }
                        };
                        
                        DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                geoCallback.invoke(geoOrigin, false, false);                                
                            }
                        };
                        
                        (new AlertDialog.Builder(Custompage519124.this))
                            .setMessage(msg)
                            .setPositiveButton(android.R.string.ok, onClickListener)
                            .setNegativeButton(android.R.string.cancel, onClickListener)
                            .setOnCancelListener(onCancelListener)
                            .create()
                            .show();                            
                    } else {
                        // No explanation is needed, so the system dialog is requested right away.
                        ActivityCompat.requestPermissions(Custompage519124.this, locationPermissions, 1);                                
                    }
                }
            } else {
                // Geolocation is turned off for this page, so the prompt is denied without asking
                // the user.
                callback.invoke(origin, false, false);
            }
        }
    }

    final class CustomWebViewClient extends WebViewClient {
        /**
         * Holds the last URL that was loaded or handed to another app; the about:blank branch of
         * handleUrlScheme replays it.
         */
        String lastLoadedUrl = "";

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading = false;
            if (refreshItem != null)
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);

            // Writes the cookies from this page to persistent storage.
            CookieSyncManager.getInstance().sync();

            // Clear the whole history once the about:blank page loaded below after a load error finishes
            if (url.equals("about:blank"))
                view.clearHistory();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so that after an error currentUrl still names the page that
            // failed.
            if (!url.equals("about:blank"))
                currentUrl = url;

            loading = true;
            updateRefreshItem();
        }

        /**
         * Acts only when the failing URL is the current main page, so errors for images or scripts
         * are ignored. The blank page replaces the error page, and its onPageFinished clears
         * history so that Back cannot return to the failed page.
         */
        private void handleLoadError(final WebView view, final String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");

                // The blank page still loads, but no dialog is shown while the activity is paused
                // or finishing.
                if (!resumed || isFinishing())
                    return;

                AlertDialog.Builder builder = new AlertDialog.Builder(Custompage519124.this);
                builder.setTitle("No Internet connection");
                builder.setMessage("Please check your connection and try again.");
                builder.setPositiveButton("Retry",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry reloads the page that failed, which currentUrl still holds
                                // because about:blank never overwrites it.
                                if (currentUrl != null)
                                    view.loadUrl(currentUrl);
                            }
                        }
                );

                builder.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );

                builder.create().show();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // This older callback reports only main-page failures and passes the URL directly.
            handleLoadError(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This newer callback also fires for sub-resources; handleLoadError filters those out
            // by comparing against currentUrl.
            handleLoadError(view, request.getUrl().toString());
        }

        /**
         * Removes and destroys the crashed view and returns true, so the app is not terminated.
         * From then on webView is null, which the null checks in the refresh item, the back key,
         * state saving and invokeWebViewMethod handle.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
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
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based callback uses the same scheme routing as the string-based one.
            return handleUrlScheme(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is treated as consumed, so the WebView loads nothing.
            if (url == null || url.equals(""))
            {
                lastLoadedUrl = url;
                return  true;
            }

            Uri uri = Uri.parse(url);
            return handleUrlScheme(view, uri);
        }

        /**
         * Returns true when the link was handled here, so the WebView does not load it, and false
         * to let the WebView load it. The order of checks matters: action URIs come first, then
         * the fixed schemes, then external handling, and last the asset and about:blank special
         * cases.
         */
        private boolean handleUrlScheme(WebView view, Uri uri) {
			boolean handled = false;
			
			 String scheme = uri.getScheme();
			 String url = uri.toString();
			
			// Action URIs always count as handled, even when launching them fails and only a toast
			// is shown.
			if (UriUtils.isActionUri(uri)) {
				// links that are opened outside the WebView
				 if (!IntentLauncher.launch(Custompage519124.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
             	 } 
				lastLoadedUrl = uri.toString();
				handled = true;
			 } else if ("tel".equals(scheme)) {
				// The URI becomes a dial URI opened with ACTION_DIAL, which fills in the dialer
				// without placing the call.
				Uri telUri = IntentFactory.prepare(UriUtils.toDialUri(uri), 5432);
				startIntentWithFallback(Intent.ACTION_DIAL, telUri, R.string.dialer_not_available);
				handled = true;
			 } else if (!externalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				uri = IntentFactory.prepare(uri, 5432);
				startExternalIntent(uri, scheme);
				handled = true;
			 } else if ("mailto".equals(scheme)) {
				// For mailto, geo, market and the video scheme the return value of
				// startIntentWithFallback is ignored, so the WebView never loads these links even
				// when no app can open them.
				Uri mailToUri = IntentFactory.prepare(uri, 5418);
				startIntentWithFallback(Intent.ACTION_VIEW, mailToUri, R.string.no_email_clients_configured);
				handled = true;
			 } else if ("geo".equals(scheme)) {
				Uri geoUri = IntentFactory.prepare(uri, 5418);
				startIntentWithFallback(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
				handled = true;
			 } else if ("market".equals(scheme)) {
				Uri marketUri = IntentFactory.prepare(uri, 5432);
				startIntentWithFallback(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
				handled = true;
			 } else if ("vnd.youtube".equals(scheme)) {
				Uri youTubeUri = IntentFactory.prepare(uri, 5383);
				startIntentWithFallback(Intent.ACTION_VIEW, youTubeUri, R.string.no_app_found_to_open_url);
				handled = true;
			 } else if (externalHandling) {
				Uri newUri = null;
				 try {
				    if (UriUtils.isInternalUri(uri)) {
						lastLoadedUrl = url;
						return false;
				    } else {
						newUri = IntentFactory.resolve(uri);
						url = newUri.toString();
						try {
							IntentLauncher.openUrl(view.getContext(), url);
						} catch (ActivityNotFoundException exception) {
							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						lastLoadedUrl = url;
						handled = true;
					}
				} catch (Exception exception) {
					String toastText;
					if (UriUtils.isInternalUri(uri)) {
						toastText = getString(R.string.failed_to_open_url, UriUtils.formatDisplayString(UriUtils.toDisplayString(uri)));
					} else if (newUri != null) {
						toastText = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(newUri));
						lastLoadedUrl = url;
						handled = true;
						Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
						return handled;
					} else {
						toastText = getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri));
					}
					Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_SHORT).show();
					url = uri.toString();
					lastLoadedUrl = url;
					handled = true;
				}
			 } else if ("file:///android_asset/webkit/".equals(url)) {
				handled = false;
			 } else if ("about:blank".equalsIgnoreCase(url)) {
				// Re-run the last link with an app scheme, otherwise reload the last page
				boolean relaunch = false;

				// Relaunch happens only when the last scheme is one of those listed; any other
				// last URL is loaded again in the WebView.
				Uri lastLoaded = Uri.parse(lastLoadedUrl);
				if (lastLoaded != null) {
					String lastScheme = lastLoaded.getScheme();

					if ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme)
						|| "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
						relaunch = true;
					}
				}

				if (relaunch)
					handleUrlScheme(view, lastLoaded);
				else
					view.loadUrl(lastLoadedUrl);
				handled = true;
			 } else {
				// An ordinary web URL is recorded and the WebView loads it.
				lastLoadedUrl = url;
				handled = false;
			 }
			 return handled;
		 }

         /**
          * Records the URL before trying, then starts the activity. On any failure it returns
          * false and shows the message, unless the message id is 0, in which case nothing is
          * shown.
          */
         private boolean startIntentWithFallback(String action, Uri uri, int fallbackMessage) {
             boolean handled = true;
             lastLoadedUrl = uri.toString();
             try {
                 Intent newIntent = new Intent(action, uri);
                 startActivity(newIntent);
             } catch (Exception exception) {
                 handled = false;
                 if (fallbackMessage != 0)
                    Toast.makeText(getApplicationContext(), fallbackMessage, Toast.LENGTH_SHORT).show();
             }
             return handled;
         }
		
		/**
		 * Records the URI, builds the intent through IntentLauncher, and shows a toast and returns
		 * false if building or starting it throws.
		 */
		private boolean startExternalIntent(Uri newUri, String scheme)  {
	        lastLoadedUrl = newUri.toString();
			 try {    
				 Intent intent = IntentLauncher.createIntent(newUri, scheme);
				 startActivity(intent);
				return true;
			 } catch (Exception exception) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			 } 
		 }
		
	}

	@Override
    protected boolean isDetailActivity() {
    	return false;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
	
	@Override
    public String[] getParentClassNamesArray() {
        // The parent activity class names come from a resource string array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

	@Override
	protected boolean isParentReachable() {
		// The parent is reachable only when the theme helper matches "material".
		return helper.matches(this, "material");
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage519124_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
	}
		
	@Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        // The layout must contain the webView1 and contentAdLayout views that onCreate looks up.
        setContentView(R.layout.webview_main);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id is assigned only once, while the field still holds its -1 default.
        if (activityId == -1)
            activityId = ActivityRegistry.getId(this);

        setToolbarTitle(R.string.Custompage519124_activity_title);

        // Must run before the CookieSyncManager.getInstance calls in onResume, onPause and
        // onPageFinished, which throw IllegalStateException if no instance has been created.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);

        // Both clients are installed before any loadUrl call below, so the first page already goes
        // through them.
        webView.setWebChromeClient(new CustomWebChromeClient());

        if (geolocationEnabled)
            webView.getSettings().setGeolocationEnabled(true);

        webView.setWebViewClient(new CustomWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases are stored under the app's own data directory.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some insecure content; third-party
            // cookies are also accepted from this version on.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView,true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom is enabled without the on-screen zoom buttons.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimeType, long contentLength) {
                // Downloads are handed to an app that can view the reported MIME type; if none
                // exists, the URL is opened through IntentLauncher.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimeType);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentLauncher.openUrl(webView.getContext(), url);
                }
            }
        });

        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null)
            navigationPage = intent.getStringExtra("com.mivorio.dev585593.app554571.NAVIGATION_PAGE");

        if (navigationPage != null && !navigationPage.equals("")) {
            String navUri = "file:///android_asset/Custompage519124" + navigationPage;
            webView.loadUrl(navUri);
        }
        else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Custompage519124_webview_content));
        }

		// Loads the content ad once the page load has started.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, false);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// The menu can be created after onPageStarted has already run, so the loading state is
		// applied here if a load is still in progress.
		refreshItem = menu.findItem(R.id.refresh);

        if (loading)
            updateRefreshItem();

		return super.onCreateOptionsMenu(menu);
	}

	@Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
		// The same content ad placement is loaded again when the delayed load fires.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, false);
    }
		
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and leaves the activity only when there is no
        // history left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // currentUrl is preferred to reload because after an error the view shows about:blank,
            // and reload would only reload the blank page.
            case R.id.refresh:
                    if (webView != null)
                        if (currentUrl != null)
                            webView.loadUrl(currentUrl);
                        else
                            webView.reload();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView and cookie syncing, and marks the activity as not resumed so that
        // error dialogs are suppressed.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Handles only the location request while a prompt is pending. All results must be granted
        // to allow it, and an empty result, such as from an interrupted request, denies it. Both
        // fields are then cleared so the callback is answered only once.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            if (grantResults.length > 0) {
                boolean allow = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        allow = false;
                        break;
                    }
                }
                geoCallback.invoke(geoOrigin, allow, false);
                geoCallback = null;
                geoOrigin = null;
            } else {
                geoCallback.invoke(geoOrigin, false, false);
                geoCallback = null;
                geoOrigin = null;
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reverses onPause: the WebView and cookie sync start again, and error dialogs may show
        // once more.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The saved state is what onCreate restores when no navigation extra is given.
        if (webView != null)
            webView.saveState(outState);
    }
	
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
