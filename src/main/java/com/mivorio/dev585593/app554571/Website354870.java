/*
 * Hosts a WebView that opens a bundled asset page named by an intent extra, else the saved WebView
 * state, else a start URL from a string resource. WebViewHandler decides for each link whether it
 * loads in the WebView or goes to another app through an intent. When the current page fails to
 * load, it blanks the page and offers a retry. ChromeClientHandler answers storage quota requests
 * and geolocation prompts. It parks a pending prompt in geoCallback and geoOrigin until
 * onRequestPermissionsResult resolves it. currentUrl, lastUrl and pageLoading are shared between
 * the two clients and the options menu, and the lifecycle methods pause and resume the WebView and
 * cookie syncing together.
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
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Website354870 extends MivorioActivity {
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    /**
     * Both location permissions are requested together, and the result counts as granted only if
     * every entry is granted.
     */
    private static String[] LOCATION_PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION };

    private static MivorioActivity.ThemeChecker sharedHelper = new MivorioActivity.ThemeChecker();

	/**
	 * Last non-blank URL a page started loading from; refresh and retry reload it.
	 */
	private String currentUrl;
	/**
	 * -1 marks an unresolved id, which onCreate resolves once.
	 */
	int activityId = -1;

    /**
     * True between onResume and onPause; the retry dialog is shown only while it is set.
     */
    private boolean resumed;
	
	WebView webView;
	MenuItem refreshMenuItem;

    private int pendingIndex = -1;

    /**
     * Chooses the branch taken in handleUrl; it also decides whether SMS links get their own
     * handling.
     */
    private boolean intentSchemesEnabled = false;

    private boolean pageLoading = false;

    /**
     * Read in onCreate for the WebView setting and on every geolocation prompt.
     */
    private boolean geolocationEnabled = false;

    /**
     * Drives the zoom controls, overview mode and wide viewport settings together in onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Hold one pending geolocation prompt from the moment it is deferred until the permission
     * result answers it.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    @Override
    protected boolean isParentReachable() {
        return sharedHelper.matches(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

	/**
	 * Looks up a public no-argument WebView method by name and calls it. Lookup or call failures
	 * are ignored, and nothing happens once webView is null.
	 */
	private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                java.lang.reflect.Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            }
            catch (NoSuchMethodException ignored) { }
            catch (IllegalAccessException ignored) { }
            catch (InvocationTargetException ignored) { }
        }
	}
	
    /**
     * The expanded action view of the refresh item serves as the loading indicator; onPageFinished
     * collapses it.
     */
    final protected void refreshMenuIcon() {
        if (refreshMenuItem != null)
            android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website354870_activity_title);
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }
    
    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolved only while the field still holds -1.
        if (activityId == -1)
        	activityId = ActivityRegistry.getId(this);
        	
		setToolbarTitle(R.string.Website354870_activity_title);

		// Prepare for Webkit cookies
		CookieSyncManager.createInstance(this);

		// Main web view component
		webView = findViewById(R.id.webView1); 
		webView.setWebChromeClient(new Website354870.ChromeClientHandler());

        // The flag is read only here, so changing it after onCreate does not enable WebView
        // geolocation.
        if (geolocationEnabled)
			webView.getSettings().setGeolocationEnabled(true);

		webView.setWebViewClient(new Website354870.WebViewHandler());
		webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
		
        // These settings exist only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Enable mixed-mode content
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

			// Enable third party cookies
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			// Enable plugins
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// Pinch zoom follows zoomEnabled, while the on-screen zoom buttons stay hidden either way.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);

        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Enable file download
		webView.setDownloadListener(new DownloadListener() {  			
			@Override  
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {  
			    // Hands the download URL and its MIME type to whatever app can view them. If none
			    // exists, only the URL is passed to IntentLauncher.openUrl.
			    Intent intent = new Intent(Intent.ACTION_VIEW);  
			    intent.setDataAndType(Uri.parse(url), mimetype);
			    try {  
                    startActivity(intent);
			    } catch (ActivityNotFoundException e) {
                    IntentLauncher.openUrl(webView.getContext(), url);
			    }
			}
		});

        // Precedence: a valid asset page from the extra, then saved WebView state, then the
        // default URL.
        String navigationPage = "";

        Intent intent = getIntent();
        if (intent != null)
            navigationPage = intent.getStringExtra("com.mivorio.dev585593.app554571.NAVIGATION_PAGE");

        if (navigationPage != null && !navigationPage.equals("") && isAssetPage(navigationPage))
			webView.loadUrl("file:///android_asset/Website354870" + navigationPage);
		else if (savedInstanceState != null)
			webView.restoreState(savedInstanceState);
		else
		{
			webView.loadUrl(getString(R.string.Website354870_webview_content));
		}

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, true);
	}

    /**
     * Builds the same asset URL as onCreate and accepts it only if it stays under the asset folder
     * with no ".." segment and no backslash. For example, "/index.html" gives path
     * /android_asset/Website354870/index.html and passes, while "/../x" has a ".." segment and
     * fails.
     */
    private static boolean isAssetPage(String page) {
        Uri uri = Uri.parse("file:///android_asset/Website354870" + page);
        if (!"file".equals(uri.getScheme()) || uri.getPath() == null
                || !uri.getPath().startsWith("/android_asset/Website354870"))
            return false;
        for (String segment : uri.getPathSegments()) {
            if (segment.equals("..") || segment.contains("\\"))
                return false;
        }
        return true;
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // The content ad is requested again whenever a delayed ad load is signalled.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, true);
    }
	
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onResume() {
        super.onResume();

        // Resume the WebView
		invokeWebViewMethod("onResume");

		// Cookie syncing runs only between onResume and onPause, matching the WebView resume and
		// pause calls.
		CookieSyncManager.getInstance().startSync();

        resumed = true;
    }
    
    @Override
    public void onPause() {
        super.onPause();

		invokeWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();

        resumed = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // This state is what onCreate restores when no asset page is requested.
        if (webView != null)
            webView.saveState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /** Subclass of {@link WebViewClient} used to capture web events. */
    final class WebViewHandler extends WebViewClient {
    	/** The last URL handled (restored if triggered by about:blank). */
    	String lastUrl = "";

    	/**
    	 * The blank page used to hide errors is not recorded, so currentUrl still holds the failed
    	 * page for retry and refresh.
    	 */
    	@Override
    	public final void onPageStarted(WebView view, String address, Bitmap favicon) {
    		// Update the current URL
            if (!address.equals("about:blank"))
                currentUrl = address;

            // Notify activities of page loading
            pageLoading = true;
            // Shows the loading indicator if the menu item exists yet; otherwise
            // onCreateOptionsMenu checks pageLoading.
            refreshMenuIcon();
    	}
    	
    	@Override
    	public final void onPageFinished(WebView view, String address) {
            pageLoading = false;

            // Notify activities of page completion
            if (refreshMenuItem != null)
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);

    		// Flushes cookies collected during the page load.
    		CookieSyncManager.getInstance().sync();

			// Clears history once the blank error page has loaded, so Back cannot return to the
			// blank page or to what came before it.
			if (address.equals("about:blank"))
				view.clearHistory();
    	}

		@Override
		public final void onLoadResource(WebView view, String address) {
		}

		@Override
		public final WebResourceResponse shouldInterceptRequest(WebView view, String address) {	
			return super.shouldInterceptRequest(view, address);
		}

		/**
		 * Acts only when the failing URL is the page being shown. It loads about:blank over the
		 * error page, then offers a retry of currentUrl, but only while the activity is resumed
		 * and not finishing.
		 */
		private void showRetryDialog(final WebView view, String address)
		{
			if (currentUrl != null && currentUrl.equals(address))
			{
				view.loadUrl("about:blank");
		
				if (resumed && !isFinishing())
				{
					android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(Website354870.this);
					alertDialog.setTitle("No Internet connection");
					alertDialog.setMessage("Please check your connection and try again.");
					alertDialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null)
								view.loadUrl(currentUrl);
						}
					});
					alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
									
					alertDialog.create().show();
				}
			}
		}
				
		@Override
		public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			showRetryDialog(view, failingUrl);
		}

		@Override	
		@TargetApi(Build.VERSION_CODES.N)
		public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
		{
			// This overload also reports failed subresources; the URL comparison in
			// showRetryDialog ignores those.
			showRetryDialog(view, request.getUrl().toString());
		}

		@Override
		public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
		{
			// Detaches and destroys the dead WebView and nulls the field, which every later use
			// checks. Returning true reports the crash as handled.
			if (webView != null)
			{
				((android.view.ViewGroup) webView.getParent()).removeView(webView);
				webView.destroy();
				webView = null;
			}
			
			return true;
		}

		/**
		 * Records the URI as lastUrl before trying. Any failure shows the given message, unless
		 * the resource id is 0, and returns false.
		 */
		private boolean startIntent(String action, Uri uri, int failureMessageResource) {
			lastUrl = uri.toString();
			
			try {
				Intent intent = new Intent(action, uri);
				
				startActivity(intent);
			}
			catch (Exception e) {
			    if (failureMessageResource != 0)
			        Toast.makeText(getApplicationContext(), failureMessageResource, Toast.LENGTH_SHORT).show();
				return false;
			}
			
			return true;
		}

        /**
         * Like startIntent, except IntentLauncher builds the intent from the URI and scheme, and
         * failure always shows the same message.
         */
        private boolean launchIntent(Uri uri, String scheme) {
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

    	/**
    	 * Returns true when the URL was dispatched here and the WebView must not load it, false to
    	 * let the WebView load it. Schemes are tested in this order, mivorio links first.
    	 */
    	private boolean handleUrl(WebView view, Uri uri) {    		
		    String scheme = uri.getScheme();
		
		    // Determine the URL
		    String url = uri.toString();

		    // Check for mivorio scheme
		    if (UriUtils.isActionUri(uri))
		    {
		    	// An action URI is consumed even if launching fails; only a message is shown then.
		    	if (!IntentLauncher.launch(Website354870.this, uri))
		    		Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();

                lastUrl = uri.toString();
		    	return true;
		    }
		    
		    if ("tel".equals(scheme))
		    {
		    	// tel links open the dialer with the number filled in rather than calling.
		    	startIntent(Intent.ACTION_DIAL, IntentFactory.prepare(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
		    	return true;
		    }

	    	// When intent schemes are enabled, SMS links skip this and reach the generic branch
	    	// below.
	    	if (!intentSchemesEnabled && ("sms".equals(scheme) || "smsto".equals(scheme)))
		    {
                launchIntent(IntentFactory.prepare(uri, 5432), scheme);
                return true;
			}

		    if ("mailto".equals(scheme))
		    {
		    	startIntent(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5418), R.string.no_email_clients_configured);
		    	return true;
		    }

		    if ("geo".equals(scheme))
		    {
		    	startIntent(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5418), R.string.no_app_found_to_open_map_location);
		    	return true;
		    }

            // Check for Android market link
            if ("market".equals(scheme))
            {
                startIntent(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }
		    
		    // Check for YouTube
		    if ("vnd.youtube".equals(scheme))
		    {
		    	startIntent(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5383), R.string.no_app_found_to_open_url);
		    	return true;
		    }

		    // Handle links when intent schemes are enabled
    		if (intentSchemesEnabled)
		    {
                // Internal URIs load in the WebView. Any other URI is resolved through
                // IntentFactory and opened outside the WebView. If anything throws, the message
                // names the most specific URI known at that point, and the link is still consumed.
                String fixedUrl = null;
                Uri fixedUri = null;

                try {
                    // Let the WebView load the URL itself if possible, otherwise fix the URL
                    if (UriUtils.isInternalUri(uri)) {
                        lastUrl = url;
                        return false;
                    }
                    fixedUri = IntentFactory.resolve(uri);
                    fixedUrl = fixedUri.toString();

                    // Attempt to load the fixed URL
                    try {
                        IntentLauncher.openUrl(view.getContext(), fixedUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }

                    lastUrl = fixedUrl;
                    return true;
                } catch (Exception e) {
                    if (UriUtils.isInternalUri(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatDisplayString(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                    } else if (fixedUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fixedUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = fixedUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = url;
                    return true;
                }
		    } else {
		    	// Returning false lets the WebView load its own internal asset page.
		    	if ("file:///android_asset/webkit/".equals(url))
                    return false;
		    	
		        // A blank navigation replays lastUrl. If it has one of the special schemes, it
		        // goes through handleUrl again; for example, a lastUrl of tel:123 reopens the
		        // dialer. Otherwise it is loaded in the WebView, and the blank page itself is
		        // never loaded.
		        if ("about:blank".equalsIgnoreCase(url)) {            	
                    uri = Uri.parse(lastUrl);

                    boolean handled = false;
                    if (uri != null) {
                        scheme = uri.getScheme();
                        if ("mivorio".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme))
                            handled = true;
                    }

                    if (handled)
                        handleUrl(view, uri);
                    else
                        view.loadUrl(lastUrl);
		        	return true;
		        }
		    	// Records an ordinary link before the WebView loads it, so a later blank
		    	// navigation can replay it.
		    	lastUrl = url;
		    } 		    
		    
    	    // False hands the load to the WebView.
    	    return false;
    	}  
    	
    	// Handle pre-API 24 loading
    	@Override
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    		// A null or empty URL is consumed, so nothing loads.
    		if (url == null || url.equals("")) {
    			lastUrl = url;
    			return true;
    		} 
    		
    		return handleUrl(view, Uri.parse(url));
    	}
    	
    	// Handle API 24+ loading
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {			
			// Both overloads share one routing path, so their behaviour stays the same across API
			// levels.
			return handleUrl(view, request.getUrl());
		}
    }
    
    /** Subclass of {@link WebChromeClient} used to capture web events. */
    final class ChromeClientHandler extends WebChromeClient {
    	public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
    		// Grants twice the estimated size: an estimate of 5 MB gets a 10 MB quota.
    		quotaUpdater.updateQuota(estimatedSize * 2);
    	}

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // The prompt is answered at once when geolocation is off or both permissions are held;
            // otherwise it is parked and permission is requested, after a rationale dialog if the
            // system asks for one.
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Website354870.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Website354870.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // We already have permission, so allow
                    callback.invoke(origin, true, false);
                } else {
                    // Kept so onRequestPermissionsResult or the dialog can answer this prompt
                    // later.
                    geoCallback = callback;
                    geoOrigin = origin;

                    // In the dialog, OK requests the permissions, while Cancel or dismissing it
                    // denies the prompt straight away.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website354870.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Website354870.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        // Show a rationale for requiring permission
                        String rationaleText = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        // Request permission
                                        ActivityCompat.requestPermissions(Website354870.this, LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSION);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Reject permission
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Reject permission
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website354870.this);
                        builder.setMessage(rationaleText);
                        builder.setPositiveButton(android.R.string.ok, clickListener);
                        builder.setNegativeButton(android.R.string.cancel, clickListener);
                        builder.setOnCancelListener(cancelListener);
                        builder.create().show();
                    } else {
                        // Request permission directly
                        ActivityCompat.requestPermissions(Website354870.this, LOCATION_PERMISSIONS, REQUEST_LOCATION_PERMISSION);
                    }
                }
            }
            else {
                // Geolocation disabled
                callback.invoke(origin, false, false);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answers only a parked prompt. An empty grantResults array, as when the request is
        // interrupted, counts as denied.
        if (requestCode == REQUEST_LOCATION_PERMISSION && geoCallback != null && geoOrigin != null) {
            boolean result = false;
            if (grantResults.length > 0) {
                result = true;
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
            }

            // Notify the callback of the request result
            geoCallback.invoke(geoOrigin, result, false);
            // Cleared after answering, so a later result cannot reach this callback a second time.
            geoCallback = null;
            geoOrigin = null;
        }
        else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.webview_options_menu, menu);

	    // If a page started loading before the menu existed, onPageStarted had no item to expand,
	    // so the indicator is expanded here.
	    refreshMenuItem = menu.findItem(R.id.refresh);

        if (pageLoading)
            refreshMenuIcon();

	    return super.onCreateOptionsMenu(menu);
	}

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
		    case R.id.refresh:
		        // Prefers currentUrl because after an error the WebView shows about:blank, and
		        // reload would only reload the blank page.
		        if (webView != null)
		        {
			        // Reload current URL (if any)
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back first walks the WebView history; the activity handles the key only when no history
	    // is left or the WebView was destroyed.
	    if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
