/*
 * Hosts a WebView that shows either a bundled asset page named by an intent extra, the page
 * restored from saved state, or a default URL from resources, with JavaScript, storage, zoom and
 * cookies configured in onCreate. ChromeClient answers geolocation prompts, and when runtime
 * permission is needed it parks the prompt's callback and origin in fields until
 * onRequestPermissionsResult answers them. PageClient tracks the current page in currentUrl and
 * the last handled link in lastUrl, shows the refresh item as busy while loading, replaces failed
 * pages with about:blank and a retry dialog, and hands non-web URI schemes to other apps through
 * intents. onPause and onResume pause the WebView and cookie syncing.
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
import java.lang.reflect.Method;

public class Website797058 extends MivorioActivity {

    WebView webView;
    /**
     * True only between onResume and onPause; the connection-error dialog is shown only while it
     * is true.
     */
    private boolean resumed;
    /**
     * -1 means not yet resolved; onCreate fills it from ActivityRegistry.
     */
    int activityId = -1;
    private int pendingState = -1;
    /**
     * Captured in onCreateOptionsMenu; its action view is expanded while a page loads and
     * collapsed when loading finishes.
     */
    MenuItem refreshItem;

    /**
     * The last page URL that started loading, other than about:blank; refresh and the error
     * dialog's Retry button both load it.
     */
    private String currentUrl;
    /**
     * When true, sms links skip their own branch in handleUrlScheme and non-web URIs are resolved
     * through IntentFactory instead of loading in the WebView.
     */
    private boolean externalHandling = false;

    /**
     * Lets onCreateOptionsMenu show the busy state when the menu is built after a page has already
     * started loading.
     */
    private boolean pageLoading = false;
    /**
     * When false, every geolocation prompt is denied at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * A geolocation prompt waiting on the runtime permission request; request code 1 ties the
     * request to onRequestPermissionsResult.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    /**
     * Both location permissions are requested together, under request code 1.
     */
    private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };

    /**
     * Drives zoom controls, zoom support, overview mode and wide viewport together.
     */
    private boolean zoomEnabled = true;

    // Calls a no-argument WebView method by name, ignoring it where the platform lacks it.
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            try {
                Method m = WebView.class.getMethod(name);
                m.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Expands the refresh item's action view to mark a page load in progress; PageClient collapses
     * it in onPageFinished.
     */
    protected final void updateRefreshItem() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website797058_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 marks the id as not yet resolved, so a value already set is kept.
        if (activityId == -1) {
            activityId = ActivityRegistry.getId(this);
        }
        setToolbarTitle (R.string.Website797058_activity_title);

        // The CookieSyncManager instance must exist before onPause, onResume and onPageFinished
        // call getInstance on it.
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient (new ChromeClient ());
        if (this.geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageClient ());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Keeps the WebView database files under the app's own data directory.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // On Lollipop and later, mixed HTTP content on HTTPS pages is allowed in compatibility
        // mode and third-party cookies are accepted for this WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads are not saved by the WebView; the URL and MIME type go to any app that can
        // view them, with IntentLauncher.openUrl as the fallback when no such app exists.
        webView.setDownloadListener(new DownloadListener () {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent i = new Intent (Intent.ACTION_VIEW);
                i.setDataAndType (Uri.parse (url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentLauncher.openUrl(webView.getContext (), url);
                }
            }
        });
        // Load order: a non-empty page extra wins, then saved WebView state, then the default URL
        // resource.
        Intent intent = getIntent();
        String resourceName = "";
        if (intent != null) {
            resourceName = intent.getStringExtra("com.mivorio.dev585593.app554571.NAVIGATION_PAGE");
        }
        // getStringExtra returns null when the extra is absent, hence the null check before the
        // empty-string test.
        if (resourceName != null && !resourceName.equals("")) {
            String targetUrl = "file:///android_asset/Website797058" + resourceName;
            webView.loadUrl(targetUrl);
        }
        else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Website797058_webview_content));
            }
        }

        // Loads a content ad into contentAdLayout; onDelayedAdLoad repeats the same call.
        AdLoader.loadAd(
                this,
                findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT,
                true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);

        // If a page is already loading when the menu is created, the busy state is shown straight
        // away.
        refreshItem = menu.findItem (R.id.refresh);
        if (pageLoading) {
            updateRefreshItem();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(
                this,
                findViewById(R.id.contentAdLayout),
                AdConfig.Placement.CONTENT,
                true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView's history first and reaches the activity's own handling
        // only when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        }

        // Loading currentUrl, rather than calling reload, retries the real page even when a
        // failure has replaced it with about:blank.
        if (webView != null) {
            if (currentUrl != null) {
                webView.loadUrl(currentUrl);
            }
            else {
                webView.reload();
            }
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        // Cookie syncing stops while paused and restarts in onResume.
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the requests made from ChromeClient; any other result goes to the
        // superclass.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            // An empty result array counts as denied; otherwise every permission must be granted.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            // The prompt is answered without being remembered, and the fields are cleared so a
            // later result cannot reuse the callback.
            geoCallback.invoke(geoOrigin, allGranted, false);
            geoCallback = null;
            geoOrigin = null;
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved here and restored in onCreate, but only when no page extra is present.
        if (webView != null) {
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
        setContentView (R.layout.webview_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    /**
     * Shared by all instances of this activity; isParentReachable checks the theme through it.
     */
    private static MivorioActivity.ThemeChecker helper = new MivorioActivity.ThemeChecker ();

    @Override
    protected boolean isParentReachable() {
        return helper.matches(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    final class ChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Geolocation is allowed only if this activity enables it and both location
            // permissions are granted.
            if (geolocationEnabled) {
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Website797058.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || android.support.v4.content.ContextCompat.checkSelfPermission(Website797058.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    // Kept until the permission flow ends, in onRequestPermissionsResult or
                    // through the dialog below.
                    geoCallback = callback;
                    geoOrigin = origin;
                    // When Android says a rationale should be shown, the request waits behind a
                    // dialog; otherwise permission is requested directly.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website797058.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Website797058.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                        String message = getString(R.string.location_permission_request);
                        // OK asks for the permissions; Cancel, like dismissing the dialog, denies
                        // the pending prompt.
                        DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions (Website797058.this, locationPermissions, 1);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        geoCallback.invoke(geoOrigin, false, false);
                                        break;
                                }
                            }
                        };
                        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website797058.this);
                        builder
                                .setMessage(message)
                                .setPositiveButton(android.R.string.ok, dialogListener)
                                .setNegativeButton(android.R.string.cancel, dialogListener)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    public void onCancel(DialogInterface dialog) {
                                        geoCallback.invoke(geoOrigin, false, false);
                                    }
                                });
                        builder
                                .create()
                                .show();
                    }
                    else {
                        ActivityCompat.requestPermissions(Website797058.this, locationPermissions, 1);
                    }
                }
                else {
                    // Both permissions are already granted, so the prompt is allowed without being
                    // remembered.
                    callback.invoke(origin, true, false);
                }
            }
            else {
                callback.invoke(origin, false, false);
            }
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size: an estimate of 5 MB raises the quota to 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }
    }

    final class PageClient extends WebViewClient {

        /**
         * The last URL this client handled or handed to another app; an about:blank navigation
         * retries it.
         */
        String lastUrl = "";

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Ends the busy state, collapses the refresh item and flushes cookies to storage.
            pageLoading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            CookieSyncManager.getInstance().sync();
            // After a failure the page is replaced with about:blank; clearing history then keeps
            // the back key from stepping through the failed page.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // Skipping about:blank keeps currentUrl on the failed page, so refresh and Retry
            // reload it.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            // Marks loading before updateRefreshItem so that a menu created later also shows the
            // busy state.
            pageLoading = true;
            updateRefreshItem();
        }

        private void showConnectionError (final WebView webView, String url) {
            // Only failures of the current page react; an error for any other URL, such as a
            // sub-resource, is ignored.
            if (currentUrl != null && currentUrl.equals(url)) {
                // Replaces the error page with a blank one; onPageFinished then clears history.
                webView.loadUrl("about:blank");

                // No dialog is shown while the activity is paused or finishing; the blank page
                // stays.
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website797058.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                webView.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The crashed WebView is detached and destroyed, and the field is nulled so the null
            // checks in the menu, back-key and state-saving code skip it; returning true tells the
            // platform the crash was handled.
            if (webView != null) {
                ((android.view.ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            }
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest resourceRequest, WebResourceError error) {
            // Both error callbacks, the request-based one and the older URL-based one, route to
            // showConnectionError with the failing URL.
            showConnectionError(webView, resourceRequest.getUrl().toString());
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            showConnectionError(webView, failingUrl);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String ref) {
            return super.shouldInterceptRequest(view, ref);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrlScheme (view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is swallowed: it is recorded in lastUrl and not loaded.
            if (url != null && !url.equals("")) {
                return handleUrlScheme(view, Uri.parse(url));
            }

            lastUrl = url;
            return true;
        }

        private boolean handleUrlScheme(WebView view, Uri uri) {
            // Checks run in a fixed order: action URIs, then tel, sms, mailto, geo, market and
            // vnd.youtube, then the externalHandling branch, the asset webkit root and
            // about:blank. Returning true stops the WebView from loading the URI; returning false
            // lets it load.
            String scheme = uri.getScheme();
            String uriString = uri.toString();

            // A toast with the URI's display form is shown only when IntentLauncher reports that
            // the launch failed.
            if (UriUtils.isActionUri(uri)) {
                if (!IntentLauncher.launch(Website797058.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepare(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchIntentForUri(IntentFactory.prepare(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                launchIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (externalHandling) {
                Uri intentUri = null;
                String intentString = null;
                try {
                    // Web URIs are left to the WebView to load.
                    if (UriUtils.isInternalUri(uri)) {
                        lastUrl = uriString;
                        return false;
                    }
                    intentUri = IntentFactory.resolve(uri);
                    intentString = intentUri.toString();
                    try {
                        IntentLauncher.openUrl(view.getContext(), intentString);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url , Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = intentString;
                    return true;
                } catch (Exception ex) {
                    if (UriUtils.isInternalUri(uri)) {
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatDisplayString(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
                        lastUrl = uriString;
                        return true;
                    } else {
                        if (intentUri != null) {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(intentUri)), Toast.LENGTH_SHORT).show();
                            lastUrl = intentString;
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                            lastUrl = uriString;
                        }
                        return true;
                    }
                }
            } else if ("file:///android_asset/webkit/".equals(uriString)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(uriString)) {
                // A blank page after a handed-off link: retry the last link or reload the last page.
                Uri lastResourceUri = Uri.parse(lastUrl);
                boolean relaunch = false;
                if (lastResourceUri != null) {
                    String lastUrlScheme = lastResourceUri.getScheme();
                    // The same schemes handed off above, plus "mivorio": for example lastUrl
                    // "tel:123" dials again, while an https lastUrl is simply reloaded.
                    relaunch = "mivorio".equals(lastUrlScheme) || "tel".equals(lastUrlScheme) || "mailto".equals(lastUrlScheme) || "geo".equals(lastUrlScheme) || "market".equals(lastUrlScheme) || "vnd.youtube".equals(lastUrlScheme) || "sms".equals(lastUrlScheme) || "smsto".equals(lastUrlScheme);
                }
                if (relaunch) {
                    handleUrlScheme(view, lastResourceUri);
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            }

            // Ordinary URIs are recorded and left for the WebView to load.
            lastUrl = uriString;
            return false;
        }

        private boolean launchIntentForUri(Uri uri, String scheme) {
            // Recorded before the launch attempt, so a later about:blank retry has a target even
            // if this launch fails.
            lastUrl = uri.toString();
            boolean launched = false;
            try {
                Intent intent = IntentLauncher.createIntent(uri, scheme);
                startActivity(intent);
                launched = true;
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url , Toast.LENGTH_SHORT).show();
            }
            return launched;
        }

        private boolean launchIntentWithFallback(String action, Uri uri, int fallback) {
            lastUrl = uri.toString();
            boolean launched = false;
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                launched = true;
            } catch (Exception ex) {
                // A fallback of 0 suppresses the toast; every caller here passes a string
                // resource.
                if (fallback != 0) {
                    Toast.makeText(getApplicationContext(), fallback, Toast.LENGTH_SHORT).show();
                }
            }
            return launched;
        }
    }
}
