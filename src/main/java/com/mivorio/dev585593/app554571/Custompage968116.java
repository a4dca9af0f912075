/*
 * Shows one web page in a WebView and routes its links, downloads, errors and location prompts to
 * the right place. onCreate configures the WebView and loads, in order of preference, an asset
 * page named by an intent extra, the saved WebView state, or the URL from a string resource.
 * PageWebViewClient sends most non-web schemes to other apps through intents, tracks the current
 * URL and loading state that drive the refresh menu item, and swaps a failed main page for
 * about:blank with a retry dialog. PageChromeClient keeps a pending geolocation callback in fields
 * until onRequestPermissionsResult or its dialog answers it, while onResume and onPause forward
 * the lifecycle to the WebView and cookie sync and set the flag that gates the error dialog.
 */
package com.mivorio.dev585593.app554571;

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
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage968116 extends MivorioActivity {
    /**
     * Both location permissions are requested together under request code 1, and
     * onRequestPermissionsResult allows location only if every entry in the result is granted.
     */
    private static String[] locationPermissions = new String[]{
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * -1 marks the id as not yet resolved; onCreate replaces it with the value from
     * ActivityRegistry.
     */
    int activityId = -1;
    WebView webView;
    MenuItem refreshItem;
    /**
     * True only between onResume and onPause; showErrorDialog checks it so the connection dialog
     * is never built while the activity is paused.
     */
    private boolean resumed;
    /**
     * Last URL passed to onPageStarted other than about:blank. Refresh and Retry reload it, and
     * showErrorDialog compares failing URLs against it so only main-page failures trigger the
     * dialog.
     */
    private String currentUrl;
    private int requestCode = -1;
    /**
     * When true, sms and smsto links skip their own branch, and every non-internal link is
     * resolved and handed to another app instead of loading in the WebView.
     */
    private boolean useExternalHandler = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so onCreateOptionsMenu can expand the
     * refresh item when the menu is built while a page is still loading.
     */
    private boolean pageLoading = false;
    /**
     * Gates both the WebView geolocation setting and the prompt handler; while false, every page
     * location request is denied at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives all the zoom and viewport settings in onCreate, so turning it off disables
     * pinch zoom, overview mode and wide viewport together.
     */
    private boolean zoomEnabled = true;
    /**
     * Callback and origin are kept across the asynchronous permission request; they are set
     * together in the prompt handler and cleared together once onRequestPermissionsResult answers
     * them.
     */
    private GeolocationPermissions.Callback geolocationCallback = null;
    private String geolocationOrigin = null;

    /**
     * Static, so shared by every instance; its check against "material" is the only thing
     * isParentReachable returns.
     */
    private static ThemeChecker navigationHelper = new ThemeChecker();

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage968116_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.matches(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public void onDelayedAdLoad() {
        // Loads the content ad into the same layout that onCreate fills at its end.
        super.onDelayedAdLoad();
        // Load the ad
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, false);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resolved only while activityId still holds the -1 default.
        if (activityId == -1) {
            activityId = ActivityRegistry.getId(this);
        }

        setToolbarTitle(R.string.Custompage968116_activity_title);

        // The sync manager must exist before getInstance() is used in onPageFinished, onResume and
        // onPause; CookieSyncManager.getInstance throws IllegalStateException if createInstance
        // was never called.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);

        //--------------------- WebChromeClient -------------------------------

        webView.setWebChromeClient(new PageChromeClient());

        // Only switches the setting on; the chrome client checks the same flag again before
        // answering prompts.
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new PageWebViewClient());

        /*
         * Turn on JavaScript support in the WebView.
         */
        webView.getSettings().setJavaScriptEnabled(true);

        // Lets page scripts call window.open without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        /*
         * The following is used to enable light touch.
         */
        webView.getSettings().setLightTouchEnabled(true);

        /*
         * Enable the database and set where it is stored.
         */
        webView.getSettings().setDatabaseEnabled(true);
        // Databases are placed in the app's own data directory, built from the package name.
        String databasePath = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);

        // Enable DOM storage.
        webView.getSettings().setDomStorageEnabled(true);

        // Compatibility mode lets an HTTPS page load some HTTP subresources that strict mode would
        // block; the setting exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            // On Lollipop and later, third-party cookies are off by default for a WebView, so they
            // are turned on for this one explicitly.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // Turn on Plugins.

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Pinch zoom follows zoomEnabled, but the on-screen zoom buttons stay hidden either way.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads leave the WebView: the URL and its MIME type go to any app that can view them,
        // and if none exists the bare URL is opened through IntentLauncher instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    IntentLauncher.openUrl(webView.getContext(), url);
                }
            }
        });

        String pageName = "";
        Intent intent = getIntent();
        if (intent != null) {
            pageName = intent.getStringExtra("com.mivorio.dev585593.app554571.NAVIGATION_PAGE");
        }
        if (pageName != null && !pageName.equals("")) {
            String url = "file:///android_asset/Custompage968116" + pageName;
            webView.loadUrl(url);
        } else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Custompage968116_webview_content));
            }
        }

        final LinearLayout linearLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, linearLayout, AdConfig.Placement.CONTENT, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // webView is null after onRenderProcessGone has destroyed it, so saving is skipped then.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check to see if we have a back key and going back in our webviews will not fail.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            // Make the back button move backwards in the current webView.
            webView.goBack();

            // Return that we consumed the BACK key.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /*
     * Handles page loading and the links that are pressed in the WebView.
     */
    final class PageWebViewClient extends WebViewClient {
        /**
         * Last URL this client handled or let load, starting empty. When about:blank is requested,
         * it is replayed through handleUrl or reloaded instead of showing the blank page.
         */
        String lastLoadedUrl = "";

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // An empty or null URL is recorded and blocked (true) without reaching handleUrl.
            if (url != null && !url.equals("")) {
                return handleUrl(view, Uri.parse(url));
            }

            lastLoadedUrl = url;
            return true;
        }

        /**
         * Used from API 24; it passes the request URL straight to handleUrl, while older platforms
         * call the string overload above.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            return handleUrl(view, uri);
        }

        /**
         * Checks run in a fixed order: action URIs, the fixed app schemes, the external-handler
         * block, the webkit asset folder, about:blank, then a plain load. A true result keeps the
         * WebView from loading the URL, and branches that open another app record the URL in
         * lastLoadedUrl, mostly inside the two helpers.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            // Action URIs are launched through IntentLauncher and always consumed; if the launch
            // reports failure, a toast shows the URI's display string.
            if (UriUtils.isActionUri(uri)) {
                if (!IntentLauncher.launch(Custompage968116.this, uri)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
                            Toast.LENGTH_SHORT).show();
                }
                lastLoadedUrl = uri.toString();
                return true;
            }

            // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
            if ("tel".equals(scheme)) {
                openIntentWithMessage(Intent.ACTION_DIAL,
                        IntentFactory.prepare(UriUtils.toDialUri(uri), 5432),
                        R.string.dialer_not_available);
                return true;
            }

            // With the external handler on, sms links fall through to the external block instead
            // of this branch.
            if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                openUriWithAction(IntentFactory.prepare(uri, 5432), scheme);
                return true;
            }

            if ("mailto".equals(scheme)) {
                openIntentWithMessage(Intent.ACTION_VIEW,
                        IntentFactory.prepare(uri, 5418),
                        R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(scheme)) {
                openIntentWithMessage(Intent.ACTION_VIEW,
                        IntentFactory.prepare(uri, 5418),
                        R.string.no_app_found_to_open_map_location);
                return true;
            }

            if ("market".equals(scheme)) {
                openIntentWithMessage(Intent.ACTION_VIEW,
                        IntentFactory.prepare(uri, 5432),
                        R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(scheme)) {
                openIntentWithMessage(Intent.ACTION_VIEW,
                        IntentFactory.prepare(uri, 5383),
                        R.string.no_app_found_to_open_url);
                return true;
            }

            // Internal URIs still load in the WebView (false). Others are resolved and opened, and
            // a missing app only shows a toast. If resolving or opening throws, the catch falls to
            // the toasts below, where a non-null externalUri means resolving succeeded before the
            // failure. Every path except the internal one consumes the URL.
            if (useExternalHandler) {
                Uri externalUri = null;
                String externalUrl = null;
                try {
                    if (UriUtils.isInternalUri(uri)) {
                        lastLoadedUrl = url;
                        return false;
                    }
                    externalUri = IntentFactory.resolve(uri);
                    externalUrl = externalUri.toString();
                    try {
                        IntentLauncher.openUrl(view.getContext(), externalUrl);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getApplicationContext(),
                                R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastLoadedUrl = externalUrl;
                    return true;
                } catch (Exception e) {
                }

                if (UriUtils.isInternalUri(uri)) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriUtils.formatDisplayString(UriUtils.toDisplayString(uri))),
                            Toast.LENGTH_SHORT).show();
                } else if(externalUri != null) {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriUtils.toDisplayString(externalUri)),
                            Toast.LENGTH_SHORT).show();
                    lastLoadedUrl = externalUrl;
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.failed_to_open_url,
                                    UriUtils.toDisplayString(uri)),
                            Toast.LENGTH_SHORT).show();
                }
                lastLoadedUrl = url;
                return true;
            }

            // The webkit asset folder URL is always left to the WebView.
            if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }

            // about:blank replays the last URL. If it used one of the listed schemes it is
            // dispatched through handleUrl again, e.g. a last URL of "tel:123" reopens the dialer;
            // otherwise the WebView reloads it. The request itself is always consumed.
            if ("about:blank".equalsIgnoreCase(url)) {
                uri = Uri.parse(lastLoadedUrl);
                boolean isHandled = false;
                if (uri != null) {
                    scheme = uri.getScheme();
                    if ("mivorio".equals(scheme)
                            || "tel".equals(scheme)
                            || "mailto".equals(scheme)
                            || "geo".equals(scheme)
                            || "market".equals(scheme)
                            || "vnd.youtube".equals(scheme)
                            || "sms".equals(scheme)
                            || "smsto".equals(scheme)) {
                        isHandled = true;
                    }
                }
                if (isHandled) {
                    handleUrl(view, uri);
                } else {
                    view.loadUrl(lastLoadedUrl);
                }
                return true;
            }

            // Plain web URLs are recorded before the WebView loads them, so an about:blank replay
            // can return to them.
            lastLoadedUrl = url;

            // Let the WebView load it.
            return false;
        }

        /**
         * The URL is recorded before the attempt, so a replay targets it even when no app could
         * open it. Any exception shows the message unless messageId is 0; the false result is
         * ignored by every caller, which consumes the URL anyway.
         */
        private boolean openIntentWithMessage(String action, Uri uri, int messageId) {
            lastLoadedUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                if (messageId != 0) {
                    Toast.makeText(getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        /**
         * The intent is built by IntentLauncher.createIntent from the URI and its scheme; any
         * failure shows a generic toast.
         */
        private boolean openUriWithAction(Uri uri, String scheme) {
            lastLoadedUrl = uri.toString();
            try {
                Intent intent = IntentLauncher.createIntent(uri, scheme);
                startActivity(intent);
                return true;
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        /**
         * about:blank is excluded so that, after showErrorDialog blanks the view, currentUrl still
         * holds the failed page for Retry and Refresh. Expanding the refresh item serves as the
         * loading indicator.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            pageLoading = true;
            updateRefreshItem();
        }

        /**
         * The refresh item is collapsed, cookies are flushed to storage, and after a blank page
         * the back-forward list is cleared, so the back key no longer returns into the blank error
         * state.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }

            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        /**
         * Pre-API-23 error callback; it shares the same dialog path as the request-based overload
         * below.
         */
        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(final WebView view, int errorCode, String description, final String failingUrl) {
            showErrorDialog(view, failingUrl);
        }

        /**
         * The request-based overload also reports subresource failures, but showErrorDialog
         * ignores any URL that differs from currentUrl.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
            Uri uri = request.getUrl();
            String failingUrl = uri.toString();

            showErrorDialog(view, failingUrl);
        }

        /**
         * On API 26 and later, the dead WebView is detached and destroyed and the field nulled;
         * returning true tells the system the app handled the crash. Later code that touches
         * webView checks for null.
         */
        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                ((android.view.ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            }

            return true;
        }

        /**
         * Acts only when the failing URL is the current main page. The view is blanked first, and
         * the dialog appears only while resumed and not finishing; Retry reloads currentUrl, which
         * the blank load left unchanged.
         */
        private void showErrorDialog(final WebView view, final String failingUrl) {
            if (currentUrl != null && currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Custompage968116.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (currentUrl != null) {
                                        view.loadUrl(currentUrl);
                                    }
                                }
                            });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog connectionErrorDialog = builder.create();
                    connectionErrorDialog.show();
                }
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    /*
     * Handles database quota requests and geolocation permission prompts.
     */
    final class PageChromeClient extends WebChromeClient {
        /**
         * The quota is set to twice the page's estimate, e.g. an estimate of 1,048,576 bytes
         * grants 2,097,152, whatever the current or total usage.
         */
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {

            // Grant twice the estimated database size.
            long newQuota = estimatedSize * 2;
            quotaUpdater.updateQuota(newQuota);
        }

        // Asks for the location permissions if needed before answering the page's request.
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }

            if (ContextCompat.checkSelfPermission(Custompage968116.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(Custompage968116.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                callback.invoke(origin, true, false);
                return;
            }

            geolocationCallback = callback;
            geolocationOrigin = origin;
            if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage968116.this, android.Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(Custompage968116.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {

                String message = getString(R.string.location_permission_request);

                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Returns without answering; the pending callback is answered
                                // later in onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(Custompage968116.this, locationPermissions, 1);
                                return;
                            case DialogInterface.BUTTON_NEGATIVE:
                                // Declining denies the page at once; a button click dismisses the
                                // dialog without firing the cancel listener, so the callback is
                                // not invoked twice.
                                geolocationCallback.invoke(geolocationOrigin, false, false);
                                break;
                        }
                    }
                };

                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Backing out of the dialog also denies, so the page never waits without
                        // an answer.
                        geolocationCallback.invoke(geolocationOrigin, false, false);
                    }
                };

                new AlertDialog.Builder(Custompage968116.this)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener)
                        .setNegativeButton(android.R.string.cancel, listener)
                        .setOnCancelListener(cancelListener)
                        .create().show();
                return;
            }

            ActivityCompat.requestPermissions(Custompage968116.this, locationPermissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles only request code 1 while a prompt is pending. An empty result array, as from an
        // interrupted request, counts as denied, and one denied entry denies both. The fields are
        // cleared so a later result cannot invoke the same callback twice; any other request goes
        // to the parent.
        if (requestCode == 1 && geolocationCallback != null && geolocationOrigin != null) {
            boolean allowed = true;
            if (grantResults.length > 0) {
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        allowed = false;
                        break;
                    }
                }
            } else {
                allowed = false;
            }
            geolocationCallback.invoke(geolocationOrigin, allowed, false);
            geolocationCallback = null;
            geolocationOrigin = null;
            return;
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Expanding the refresh item's action view shows loading; onPageFinished collapses it.
     */
    protected final void updateRefreshItem() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu may be built after a page has already started loading, so pageLoading brings
        // the item up to date.
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            updateRefreshItem();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // loadUrl(currentUrl) is preferred over reload() because after an error the view holds
            // about:blank, and reload would only reload the blank page.
            case R.id.refresh:
                if (webView != null) {
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Calls a no-argument public WebView method by name through reflection. If the method is
     * missing or the call fails, the exception is swallowed and the call is simply skipped;
     * nothing happens once webView is null.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Forward the lifecycle call to the WebView.
        invokeWebViewMethod("onResume");

        // Cookie syncing runs only while the activity is in the foreground, and resumed now allows
        // the error dialog.
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Forward the lifecycle call to the WebView.
        invokeWebViewMethod("onPause");

        // Stops cookie syncing and clears resumed, so load errors while paused blank the page
        // without showing a dialog.
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
