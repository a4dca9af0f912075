/*
 * Hosts a single WebView screen: it configures the view, picks the first page from an intent
 * extra, saved state or a string resource, and keeps a refresh menu item in step with page
 * loading. PageClient tracks the current and last handled URLs and decides, scheme by scheme,
 * whether a link loads in the WebView or goes to another app through an intent. ChromeClient
 * answers geolocation prompts, parking the WebView callback and origin in fields until
 * onRequestPermissionsResult or a rationale dialog resolves them. Lifecycle methods pause and
 * resume the WebView and cookie syncing, and save its history into the instance state.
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

public class Website355511 extends MivorioActivity {
    /**
     * Resolved once in onCreate through ActivityRegistry; -1 means not yet looked up.
     */
    int activityId = -1;
    WebView webView;
    MenuItem refreshItem;
    /**
     * Last non-blank URL whose load started; refresh reloads it, and the error dialog only reacts
     * to failures of this URL.
     */
    private String currentUrl;
    private int pendingRequest = -1;
    /**
     * While false, sms and smsto links go to startExternalActivity and the generic
     * open-in-another-app branch of handleUrl is skipped.
     */
    private boolean externalIntents = false;
    /**
     * True between onPageStarted and onPageFinished; onCreateOptionsMenu reads it because the menu
     * can be built after a load has already begun.
     */
    private boolean loading = false;
    private boolean geolocationEnabled = true;
    private boolean zoomEnabled = true;
    /**
     * Pending geolocation answer, held from the prompt until the permission result arrives; it is
     * paired with geoOrigin and both are cleared after being invoked.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    /**
     * True only between onResume and onPause, so the no-connection dialog is not shown while the
     * activity is in the background.
     */
    private boolean resumed;

    /**
     * Both location permissions are requested together, always with request code 1, which
     * onRequestPermissionsResult checks.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static ThemeChecker appHelper = new ThemeChecker();

    /**
     * Looks up a public no-argument WebView method by name and calls it; a missing method or a
     * failing call is ignored, and nothing happens once webView has been nulled after a renderer
     * crash.
     */
    private void callWebViewMethod(String methodName) {
        final WebView v = webView;
        if (v != null) {
            try {
                WebView.class.getMethod(methodName).invoke(v);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }

    /**
     * Expands the refresh item's action view as the loading indicator; before the menu exists
     * refreshItem is null, and onCreateOptionsMenu catches up using the loading flag.
     */
    protected final void showLoadingIndicator() {
        if (refreshItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Website355511_activity_title);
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
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return appHelper.matches(this, "material");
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
        // -1 marks the id as not yet resolved, so it is looked up only once per instance.
        if (activityId == -1) {
            activityId = ActivityRegistry.getId(this);
        }
        setToolbarTitle(R.string.Website355511_activity_title);

        // Creates the CookieSyncManager singleton; the getInstance calls in onResume, onPause and
        // onPageFinished would throw without it.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);

        webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database files go to the app's own databases directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

        webView.getSettings().setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // These calls exist only from API 21. Compatibility mode lets some insecure content
            // load on secure pages, and third-party cookies are accepted for this WebView.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cmInstance = CookieManager.getInstance();
            cmInstance.setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // Setup zoom controls
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom follows zoomEnabled, but the on-screen zoom buttons are always hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        // Overview mode and wide viewport follow zoomEnabled, so pages are laid out at full width
        // and zoomed out to fit.
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are handed to any app that can VIEW the URL with its MIME type; if no app can,
        // IntentLauncher.openUrl gets the bare URL instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String downloadUrl, final String userAgent,
                                        final String contentDisposition, final String mimeType,
                                        final long contentLength) {
                final Intent intent = new Intent(
                        Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(downloadUrl),
                        mimeType);
                try {
                    Website355511.this.startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                    IntentLauncher.openUrl(webView.getContext(), downloadUrl);
                }
            }
        });

        // The first page is chosen in order: a non-empty NAVIGATION_PAGE extra, then saved WebView
        // state, then the default from resources. The extra wins even on re-creation, so saved
        // history is not restored while the intent still carries it.
        String navigationPage = "";
        final Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.mivorio.dev585593.app554571.NAVIGATION_PAGE");
        }
        if (navigationPage != null && !navigationPage.equals("")) {
            final String fullUrl = "file:///android_asset/Website355511" + navigationPage;
            webView.loadUrl(fullUrl);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Website355511_webview_content));
        }
        // onDelayedAdLoad repeats this same request into the same layout.
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so that page callbacks can expand or collapse the indicator later.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            showLoadingIndicator();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first; the activity handles the key only when there is no
        // history or the WebView has been destroyed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // Loading currentUrl instead of reload() retries the failed page after an
                    // error swapped in about:blank, because currentUrl skips about:blank; reload()
                    // is used only when no page has started yet.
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
    public void onPause() {
        super.onPause();
        callWebViewMethod("onPause");
        // Cookie syncing stops while paused and restarts in onResume.
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 with a pending callback and origin is handled here; any other result
        // goes to the superclass untouched.
        if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array, as for an interrupted request, counts as a denial; [GRANTED,
        // DENIED] also gives false, because every entry must be granted.
        boolean success = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                success = false;
                break;
            }
        }
        // retain is false, so the WebView prompts again next time; the pending pair is then
        // cleared so a later result cannot reuse it.
        geoCallback.invoke(geoOrigin, success, false);
        geoCallback = null;
        geoOrigin = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Stores the back-forward list that onCreate restores when no navigation extra is
            // present.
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

    final class ChromeClient extends WebChromeClient {
        @SuppressWarnings("deprecation")
        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Each time the quota runs out it grows to twice the estimated size: an estimate of 5
            // MB grants 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // With geolocation on, an origin is allowed at once if both permissions are held.
            // Otherwise the request is parked in the fields and the user is asked, with a
            // rationale dialog first when the system says one is needed.
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Website355511.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(Website355511.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Not retained, so the WebView asks again for each new prompt.
                    callback.invoke(origin, true, false);
                    return; // Permission was already granted, nothing more to do
                }
                // Ask the user
                geoCallback = callback;
                geoOrigin = origin;
                // Request directly if no rationale needs to be shown
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(Website355511.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(Website355511.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                if (!showRationale) {
                    ActivityCompat.requestPermissions(Website355511.this, locationPermissions, 1);
                    return;
                }
                // Display the rationale
                String rationale = getString(R.string.location_permission_request);
                // OK runs the same request as the no-rationale path; Cancel denies the parked
                // origin straight away.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Website355511.this, locationPermissions, 1);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                geoCallback.invoke(geoOrigin, false, false);
                                break;
                            default:
                                break;
                        }
                    }
                };
                // Dismissing the dialog by back or outside touch counts as a denial.
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        geoCallback.invoke(geoOrigin, false, false);
                    }
                };
                new android.support.v7.app.AlertDialog.Builder(Website355511.this).setMessage(rationale).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).setOnCancelListener(cancelListener).create().show();
                return;
            }
            // Geolocation is turned off, so every origin is denied without asking.
            callback.invoke(origin, false, false);
        }
    }

    final class PageClient extends WebViewClient {
        /**
         * Last URL that handleUrl acted on or passed through; when an about:blank navigation
         * arrives it is replayed.
         */
        String lastUrl = "";

        /**
         * Only a failure of the main page counts, since its URL equals currentUrl; a failing image
         * or script is ignored. The page is replaced with about:blank, and the dialog is shown
         * only while the activity is resumed and not finishing.
         */
        private void showErrorDialog(final WebView v, final String failedUrl) {
            if (currentUrl != null && currentUrl.equals(failedUrl)) {
                v.loadUrl("about:blank");
                if (resumed && !(Website355511.this.isFinishing())) {
                    final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Website355511.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                // currentUrl still holds the failed URL, because onPageStarted
                                // does not record about:blank.
                                v.loadUrl(currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            loading = false;
            if (refreshItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
            }
            // Flushes cookies to storage after each finished page.
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                // Once the blank error page finishes, the history is dropped, so the back key
                // leaves the activity instead of returning to the blank page or the failed one.
                view.clearHistory();
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipping about:blank keeps the URL the error page replaced, so Retry and refresh can
            // reload it.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            showLoadingIndicator();
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Both error overloads go through the same main-page check in showErrorDialog.
            showErrorDialog(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            showErrorDialog(view, request.getUrl().toString());
        }

        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                ((android.view.ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
                webView = null;
            }

            return true;
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrl(view, request.getUrl());
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is blocked (true) and only recorded in lastUrl; anything else
            // goes through handleUrl.
            if (url != null && !url.equals("")) {
                Uri uri = Uri.parse(url);
                return handleUrl(view, uri);
            }
            lastUrl = url;
            return true;
        }

        /**
         * Returns true when the WebView must not load the URI itself, and false when it should.
         * Branch order matters: action URIs come first, then tel, sms/smsto (only while
         * externalIntents is off), mailto, geo, market and vnd.youtube, then the external branch,
         * the asset page, the about:blank replay, and finally an in-place load.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            if (UriUtils.isActionUri(uri)) {
                boolean success = IntentLauncher.launch(Website355511.this, uri);
                if (!success) {
                    // A failed launch only shows a toast; the link is still blocked from loading
                    // in the WebView.
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // Dial a number
                startIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepare(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            } else if (!externalIntents && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                // Send an SMS
                startExternalActivity(IntentFactory.prepare(uri, 5432), scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                // Open an email client
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5418), R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                // Open a map location
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                // Open Google Play Store
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                // Open YouTube
                startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            } else if (externalIntents) {
                // Open in external app
                Uri wrappedUri = null;
                String urlString = null;
                try {
                    if (UriUtils.isInternalUri(uri)) {
                        lastUrl = url;
                        return false;
                    }
                    // If resolve or toString throws, control drops to the toasts below with
                    // wrappedUri possibly still null, which decides which URI the message shows.
                    wrappedUri = IntentFactory.resolve(uri);
                    urlString = wrappedUri.toString();
                    try {
                        IntentLauncher.openUrl(view.getContext(), urlString);
                    } catch (ActivityNotFoundException nfe) {
                        // Display a toast if we can't find an app to open the URL
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = urlString;
                    return true;
                } catch (Exception ignored) {
                    // Ignore and continue
                }
                // Failed to open the URL
                if (UriUtils.isInternalUri(uri)) {
                    Toast.makeText(
                            getApplicationContext(),
                            getString(R.string.failed_to_open_url, UriUtils.formatDisplayString(UriUtils.toDisplayString(uri))),
                            Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                    return true;
                }
                // Notify the user
                if (wrappedUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(wrappedUri)), Toast.LENGTH_SHORT)
                            .show();
                    lastUrl = urlString;
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                    return true;
                }
            } else if ("file:///android_asset/webkit/".equals(url)) {
                return false; // Don't block page load
            } else if ("about:blank".equalsIgnoreCase(url)) {
                Uri u = Uri.parse(lastUrl);
                boolean intercepting = false;
                if (u != null) {
                    scheme = u.getScheme();
                    // Only repeat the request if the scheme matches one we would intercept
                    intercepting = "mivorio".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme)
                            || "smsto".equals(scheme);
                }
                if (intercepting) {
                    handleUrl(view, u);
                } else {
                    // Reload the page for all other schemes
                    view.loadUrl(lastUrl);
                }
                return true;
            }
            // Ordinary URLs are recorded and left for the WebView to load.
            lastUrl = url;
            return false;
        }

        private boolean startExternalActivity(Uri data, String scheme) {
            // lastUrl is set before the attempt, so even a failed launch can be replayed through
            // the about:blank branch.
            lastUrl = data.toString();
            try {
                // Any failure, whether building or starting the intent, shows a generic toast;
                // handleUrl ignores the boolean and blocks the load either way.
                Intent intent = IntentLauncher.createIntent(data, scheme);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }

        }

        /**
         * Starts an implicit intent for the action and data; on any failure it shows the given
         * message, unless that message id is 0, and returns false.
         */
        private boolean startIntentWithFallback(String action, Uri data, int noHandlerMessageId) {
            lastUrl = data.toString();
            try {
                Intent intent = new Intent(action, data);
                startActivity(intent);
                return true;
            } catch (Exception ignored) {
                if (noHandlerMessageId != 0) {
                    Toast.makeText(getApplicationContext(), noHandlerMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }
    }
}
