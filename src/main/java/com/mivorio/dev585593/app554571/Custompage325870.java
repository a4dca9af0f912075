/*
 * Hosts one WebView screen that loads a bundled asset page named by an intent extra, a saved
 * WebView state, or a start URL from resources, and animates a refresh menu item while pages load.
 * PageViewClient decides for each navigation whether the WebView loads it or another app gets it
 * through an intent. It tracks the last handled URL so an about:blank load can be sent back there,
 * and it blanks the page with a retry dialog when the current page fails. PageChromeClient answers
 * geolocation prompts, asking for location permissions when needed and parking the WebView's
 * callback in fields that onRequestPermissionsResult completes. Lifecycle methods pause and resume
 * the WebView and cookie syncing, and save its state into the instance bundle.
 */
package com.mivorio.dev585593.app554571;

import android.Manifest;
import android.annotation.TargetApi;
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

public class Custompage325870 extends MivorioActivity {
    /**
     * Both permissions are requested together under request code 1, and onRequestPermissionsResult
     * allows geolocation only if every returned result is granted.
     */
    private static String[] locationPermissions = new String[] {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Static, so all instances share it; isParentReachable passes it this activity and the value
     * "material".
     */
    private static MivorioActivity.ThemeChecker parentChecker = new MivorioActivity.ThemeChecker();
    WebView webView;
    MenuItem refreshItem;
    /**
     * URL of the last page that started loading, never about:blank. Refresh and the retry dialog
     * reload it, and connection errors are reported only when their failing URL equals it.
     */
    private String currentUrl;
    // true while the activity is resumed; the connection error dialog is only shown then
    private boolean resumed;
    /**
     * Stays -1 until onCreate fetches an id from ActivityRegistry.
     */
    int activityId = -1;
    private int savedIndex = -1;
    /**
     * When false, sms and smsto links go through openExternalUri. When true, those and every
     * scheme not matched earlier in handleUrl go through its resolve-and-open branch.
     */
    private boolean externalSchemes = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu created mid-load can still
     * start the animation.
     */
    private boolean loading = false;
    /**
     * False here, so onCreate leaves WebView geolocation off and every prompt is denied at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives built-in zoom, zoom support, overview mode and wide viewport together.
     */
    private boolean zoomEnabled = true;
    /**
     * Pending geolocation answer, held while the permission request or rationale dialog is open
     * and cleared once onRequestPermissionsResult answers it.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;


    /**
     * Looks up a public no-argument WebView method by name and invokes it by reflection. The three
     * checked reflection exceptions are swallowed, and a null webView, as left by
     * onRenderProcessGone, skips the call.
     */
    private void callWebViewMethod(String aMethodName) {
        if (webView!=null) {
            try {
                WebView.class.getMethod(aMethodName).invoke(webView);
            } catch (NoSuchMethodException e) {
                // no such a method we just fail silently
            } catch (IllegalAccessException e) {
                // illegal method access we just fail silently
            } catch (InvocationTargetException e) {
                // invocation target error we just fail silently
            }
        }
    }

    /**
     * Expanding the refresh item's action view is how loading is shown, and onPageFinished
     * collapses it. Before the menu exists this does nothing, which is why onCreateOptionsMenu
     * checks loading.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage325870_activity_title);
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
        return parentChecker.matches(this, "material");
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

        // Fetch the id only once per instance.
        if (activityId == -1) {
            activityId = ActivityRegistry.getId(this);
        }

        setToolbarTitle(R.string.Custompage325870_activity_title);

        // Must run before onResume, onPause and onPageFinished, which all use
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        // Setting our custom webview client
        webView.setWebViewClient(new PageViewClient());

        // Basic WebView settings
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        // Database settings
        webView.getSettings().setDatabaseEnabled(true);
        // Databases are stored under the app's data directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

        // Local storage
        webView.getSettings().setDomStorageEnabled(true);

        // Enable or disable mixed content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Both calls need API 21, so older devices keep the defaults for mixed content and
            // third-party cookies.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Zoom settings
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom follows zoomEnabled, but the on-screen zoom buttons are always hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // A download is handed to any app that can view its URL and MIME type; if none exists, the
        // URL goes to IntentLauncher.openUrl instead.
        webView.setDownloadListener(new DownloadListener () {
            public void onDownloadStart(String url, String userAgent,
            String contentDisposition, String mimetype, long contentLength) {
              Intent i = new Intent(Intent.ACTION_VIEW);
              i.setDataAndType(Uri.parse(url), mimetype);

              try {
                Custompage325870.this.startActivity(i);
              }
              catch (android.content.ActivityNotFoundException anf) {
                IntentLauncher.openUrl(webView.getContext(), url);
              }
            }
        });

        String strUrl = "";
        Intent currentIntent = getIntent();
        if (currentIntent != null) strUrl = currentIntent.getStringExtra("com.mivorio.dev585593.app554571.NAVIGATION_PAGE");
        if (strUrl != null && !strUrl.equals("")) {
            String assetFileUrl = "file:///android_asset/Custompage325870" + strUrl;
            webView.loadUrl(assetFileUrl);
        } else {
            // restore webview state if it exists
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Custompage325870_webview_content));
            }
        }

        // Content Ad
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so page callbacks can animate it; it stays null until the menu is created.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            startRefreshAnimation();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        // Repeats the same content ad load that onCreate makes.
        super.onDelayedAdLoad();

        // Content Ad
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first. Only when there is no history, or webView was
        // destroyed, does the activity handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
        return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView!=null) {
                    // Loading currentUrl instead of reloading matters after a connection error:
                    // the WebView then shows about:blank, but currentUrl still holds the failed
                    // page because onPageStarted skips about:blank.
                    if (currentUrl!=null) {
                        webView.loadUrl(currentUrl);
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
        // Pauses the WebView and stops cookie syncing before the error dialog is disabled by
        // clearing resumed.
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1 with a pending geolocation callback is handled here; anything else
        // goes to the superclass.
        if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        boolean allowed = false;
        // An empty result array counts as denial. For example, {GRANTED, DENIED} sets denied and
        // answers false, while {GRANTED, GRANTED} answers true.
        if (grantResults.length > 0) {
            boolean denied = false;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    denied = true;
                    break;
                }
            }
            allowed = !denied;
        }

        // TODO: see what to do about "retain" (third paramater to invoke)
        geoCallback.invoke(geoOrigin, allowed, false);
        // Cleared so that a later code-1 result with no new prompt falls through to the
        // superclass.
        geoCallback = null;
        geoOrigin = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: resumes the WebView and cookie syncing, then allows the error dialog
        // again.
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save webview state
        if (webView!=null) {
            // Writes into the same bundle that onCreate hands to restoreState when no asset extra
            // is present.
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
        // The layout must contain webView1 and contentAdLayout, which onCreate looks up.
        setContentView(R.layout.webview_main);
    }


    /**
     * Handles the page's storage quota requests and geolocation prompts.
     */
    final class PageChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estInc, long totalUsed, WebStorage.QuotaUpdater quotaUpdater) {
          // The new quota is twice the estimated increase, whatever currentQuota is; an estInc of
          // 5 MB gives a 10 MB quota.
          quotaUpdater.updateQuota(estInc * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (geolocationEnabled) {
                // The page is answered at once only if both fine and coarse location are already
                // granted.
                boolean permission = ContextCompat.checkSelfPermission(Custompage325870.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Custompage325870.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                if (permission) {
                    callback.invoke(origin, true, false);
                } else {
                    // Kept so the answer can be given after the asynchronous permission flow.
                    geoCallback = callback;
                    geoOrigin = origin;
                    // With no rationale needed, the system dialog is requested directly. Otherwise
                    // an explanation dialog comes first: OK requests the permissions, while Cancel
                    // or dismissing the dialog denies the page.
                    boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(Custompage325870.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Custompage325870.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (!shouldShowRationale) {
                        ActivityCompat.requestPermissions(Custompage325870.this, locationPermissions, 1);
                    } else {
                        String locationRequest = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener allowListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Custompage325870.this, locationPermissions, 1);
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE:
                                        // Cancel denies the page through the stored callback
                                        // without asking the system.
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };

                        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(final DialogInterface dialog) {
                                // Back or an outside touch denies the page the same way Cancel
                                // does.
                                geoCallback.invoke(geoOrigin, false, false);
                            }
                        };

                        new android.support.v7.app.AlertDialog.Builder(Custompage325870.this).setMessage(locationRequest).setPositiveButton(android.R.string.ok, allowListener).setNegativeButton(android.R.string.cancel, allowListener).setOnCancelListener(cancelListener).create().show();
                    }
                }
            } else {
                // With the feature off, every prompt is denied and the answer is not retained.
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Routes navigations, tracks loading state for the refresh item, and reports main-page load
     * failures.
     */
    final class PageViewClient extends WebViewClient {
        /**
         * Last URL loaded or handed to another app. An about:blank navigation reopens it, and
         * handlers record it before launching.
         */
        String lastUrl = "";

        private void showConnectionError(WebView view, String failingUrl) {
            // Failures for subresources or other pages do not match currentUrl and are ignored.
            // The failing page is replaced with about:blank, and the dialog is built only while
            // the activity is in the foreground and not finishing.
            if (currentUrl!=null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage325870.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (currentUrl!=null) {
                                // Retry works because loading about:blank did not overwrite
                                // currentUrl.
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                          dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        /**
         * Records the URI in lastUrl before launching, so an about:blank bounce can relaunch it.
         * If no app can take it, a toast is shown and false is returned.
         */
        private boolean openExternalUri(final Uri aUri, String scheme) {
            lastUrl = aUri.toString();
            try {
                Intent intent = IntentLauncher.createIntent(aUri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Returns true when the WebView must not load the URI itself. Checks run in order, so
         * action URIs and the fixed schemes are matched before the externalSchemes branch.
         */
        private boolean handleUrl(WebView view, Uri theUri) {
            final String scheme = theUri.getScheme();
            String nextUrl = theUri.toString();
            boolean result = false;

            if (UriUtils.isActionUri(theUri)) {
                if (!IntentLauncher.launch(Custompage325870.this, theUri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(theUri)), Toast.LENGTH_SHORT).show();
                }

                lastUrl = theUri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // Dial URIs open the dialer rather than placing a call.
                launchIntent(Intent.ACTION_DIAL, IntentFactory.prepare(UriUtils.toDialUri(theUri), 5432), R.string.dialer_not_available);
                result = true;
            } else if (!externalSchemes && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                openExternalUri(IntentFactory.prepare(theUri, 5432), scheme);
                result = true;
            } else if ("mailto".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepare(theUri, 5418), R.string.no_email_clients_configured);
                result = true;
            } else if ("geo".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepare(theUri, 5418), R.string.no_app_found_to_open_map_location);
                result = true;
            } else if ("market".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepare(theUri, 5432), R.string.no_app_found_to_open_market_link);
                result = true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntent(Intent.ACTION_VIEW, IntentFactory.prepare(theUri, 5383), R.string.no_app_found_to_open_url);
                result = true;
            } else if (externalSchemes) {
                Uri fallbackUri = null;
                String fallbackUrl = null;
                Exception ex = null;
                try {
                    if (UriUtils.isInternalUri(theUri)) {
                        lastUrl = nextUrl;
                    } else {
                        fallbackUri = IntentFactory.resolve(theUri);
                        fallbackUrl = fallbackUri.toString();
                        try {
                            IntentLauncher.openUrl(view.getContext(), fallbackUrl);
                        } catch (android.content.ActivityNotFoundException anf) {
                            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = fallbackUrl;
                        return true;
                    }
                } catch (Exception e) {
                    ex = e;
                }

                // The exception may come from isInternalUri, from resolve, or from openUrl. If a
                // fallback was already resolved, the toast names it and lastUrl keeps the
                // fallback; otherwise the toast names the original URI.
                if (ex != null) {
                    //assume error launching intent
                    if (UriUtils.isInternalUri(theUri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatDisplayString(UriUtils.toDisplayString(theUri))), Toast.LENGTH_SHORT).show();
                    } else if (fallbackUri != null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(fallbackUri)), Toast.LENGTH_SHORT).show();
                        lastUrl = fallbackUrl;
                        return true;
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(theUri)), Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = nextUrl;
                    result = true;
                }
            } else if ("file:///android_asset/webkit/".equals(nextUrl)) {
                result = false;
            } else if ("about:blank".equalsIgnoreCase(nextUrl)) {
                Uri lastUri = Uri.parse(lastUrl);
                boolean relaunch = false;
                if (lastUri != null) {
                    String lastScheme = lastUri.getScheme();
                    relaunch = "mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
                }
                if (relaunch) {
                    handleUrl(view, lastUri);
                } else {
                    view.loadUrl(lastUrl);
                }
                result = true;
            } else {
                // An ordinary URL is recorded and left for the WebView to load.
                lastUrl = nextUrl;
                result = false;
            }
            return result;
        }

        /**
         * Opens the URI with the given action, recording it in lastUrl first. A messageID of 0
         * suppresses the failure toast, and the return value reports whether an activity started.
         */
        private boolean launchIntent(final String aAction, final Uri aUri, final int messageID) {
            lastUrl = aUri.toString();
            try {
                final Intent intent = new Intent(aAction, aUri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (messageID != 0) {
                    Toast.makeText(getApplicationContext(), messageID, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }


        @Override
        public void onLoadResource(WebView view, String url)  {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Loading ends here; cookies are synced so that they persist.
            loading = false;
            if (refreshItem!=null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }

            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank")) {
                // Clearing all history after the blank page means canGoBack is false, so back
                // leaves the activity rather than returning into the failed page.
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank never replaces currentUrl, which keeps refresh and retry pointed at the
            // real page.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            startRefreshAnimation();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older error callback; both overloads go through showConnectionError.
            showConnectionError(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The newer callback gives the URL as a Uri, so it is converted for comparison with
            // currentUrl.
            String failingUrl = request.getUrl().toString();
            showConnectionError(view, failingUrl);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // After a render process crash the WebView cannot be reused, so it is detached and
            // destroyed. Every later use checks for null, and returning true keeps the app from
            // being killed.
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
            // Newer overload, passing the request's Uri straight into handleUrl.
            return handleUrl(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result = false;
            // A null or empty URL is never loaded, but it is still recorded as lastUrl.
            if (url!=null && !url.equals("")) {
                result = handleUrl(view, Uri.parse(url));
            } else {
                lastUrl = url;
                result = true;
            }
            return result;
        }
    }
}
