/*
 * Shows one WebView screen. It loads one of three things: a bundled asset page named by an intent
 * extra, a saved WebView state, or a default address from resources. WebPageClient checks each
 * navigation and either lets the WebView load it or hands it to another app, such as the dialer,
 * SMS, mail, maps, the store or an external browser. It also tracks the current and last URL and
 * offers a retry dialog when the current page fails. PermissionChromeClient answers a site's
 * geolocation prompts, holding the WebView callback in fields until a permission result or a
 * dialog button settles it. Page-load callbacks drive the refresh menu item, and the lifecycle
 * methods pause and resume both the WebView and cookie syncing.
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

public class Website449777 extends MivorioActivity {
	/**
	 * Both location permissions are requested together, and onRequestPermissionsResult lets the
	 * site have location only if every returned entry is granted.
	 */
	private static final String[] LOCATION_PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * -1 means unassigned; onCreate fills it once from ActivityRegistry.
     */
    int activityId = -1;
    private final static int REQUEST_GEOLOCATION_PERMISSION = 1;
    WebView webView;
    MenuItem refreshItem;
    private String currentUrl;
    private int pendingCode = -1;
    /**
     * Starts false and is never assigned in this class, so shouldOverrideUri skips its
     * external-browser branch and routes sms/smsto links through the SMS branch.
     */
    private boolean useExternalBrowser = false;
    /**
     * True between onResume and onPause; handleLoadError builds its dialog only while this is
     * true.
     */
    private boolean isResumed;
    /**
     * Set by onPageStarted and cleared by onPageFinished; onCreateOptionsMenu reads it because the
     * menu can be created after a load has already begun.
     */
    private boolean isLoading = false;
	/**
	 * While false, onCreate leaves WebView geolocation off and the prompt handler denies each
	 * request at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One flag feeds built-in zoom, zoom support, overview mode and wide viewport in onCreate.
	 */
	private boolean zoomEnabled = true;
    /**
     * Callback and origin from a geolocation prompt, held until the permission answer arrives;
     * onRequestPermissionsResult handles the request only when both are non-null.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    private static MivorioActivity.ThemeChecker themeHelper = new MivorioActivity.ThemeChecker();

    /**
     * Looks up a public no-argument WebView method by name and invokes it reflectively; it does
     * nothing when webView is null (after the render process is gone) and swallows lookup, access
     * and invocation exceptions.
     */
    private void callWebViewMethod(String name) {
        if (webView != null) {
            try {
				WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException nsme) {
            } catch (InvocationTargetException nsme) {
            }
        }
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so the page-load callbacks can expand and collapse it; if a load is already
        // running, it is expanded straight away.
        refreshItem = menu.findItem(R.id.refresh);
        if (isLoading)
            updateRefreshItem();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * An expanded action view on the refresh item marks a page as loading, and onPageFinished
     * collapses it; the null check covers loads that start before the menu exists.
     */
    protected final void updateRefreshItem() {
        if (null != refreshItem) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
        }
    }

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website449777_activity_title);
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
        // Parent navigation is offered only when the theme matches "material".
        return themeHelper.matches(this, "material");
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
		// Guarded so the id is assigned only once per instance.
		if (-1 == activityId){
            activityId = ActivityRegistry.getId(this);
        }
		setToolbarTitle(R.string.Website449777_activity_title);
		// The CookieSyncManager instance must exist before onResume, onPause and onPageFinished
		// call getInstance().
		CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new PermissionChromeClient());
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
        webView.setWebViewClient(new WebPageClient());
        webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// Path is built from the package name; for package "a.b" it is /data/data/a.b/databases/.
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed-content mode and third-party cookies are set only on Lollipop and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Pinch zoom stays available while the on-screen zoom buttons are hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// A download goes to any app that can view the URL with its MIME type; if none exists, the
		// URL is passed to IntentLauncher.openUrl instead.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					IntentLauncher.openUrl(webView.getContext(), url);
				}
			}
		});


		String page = "";
        Intent intent = this.getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.mivorio.dev585593.app554571.NAVIGATION_PAGE");
        }
        if (page != null && !page.equals("")) {
            String uri = "file:///android_asset/Website449777" + page;
            webView.loadUrl(uri);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Website449777_webview_content));
        }
        // onDelayedAdLoad repeats this same call into the same layout.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, true);
    }

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT, true);
	}
    
	@Override
    public void onDestroy() {
        super.onDestroy();
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through WebView history; only when there is none, or the WebView is
		// gone, does default key handling run.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
            if (webView != null) {
                // Refresh loads currentUrl rather than the WebView's own URL, so after an error
                // has swapped in about:blank the failed page is tried again; reload is used only
                // when no page has started yet.
                if (currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }

            }
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

	@Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView and cookie syncing; clearing isResumed stops error dialogs from
        // appearing while the activity is paused.
        callWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        isResumed = false;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Other request codes, or results with no pending prompt, go to the superclass.
		if (requestCode != REQUEST_GEOLOCATION_PERMISSION || pendingGeoCallback == null
				|| pendingGeoOrigin == null) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		// An empty result array counts as denied, and so does any entry that is not granted; for
		// example [GRANTED, DENIED] gives false.
		boolean allowed = grantResults.length > 0;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				allowed = false;
				break;
			}
		}
		// The last argument false means the WebView does not keep the decision, so the site asks
		// again next time; the fields are then cleared so a later result cannot reuse this
		// callback.
		pendingGeoCallback.invoke(pendingGeoOrigin, allowed, false);
		pendingGeoCallback = null;
		pendingGeoOrigin = null;
	}

	@Override
    public void onResume() {
        super.onResume();
        callWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        isResumed = true;
    }

	@Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Saved WebView history lets onCreate restore the page when it is recreated without a
            // page extra.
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


    final class PermissionChromeClient extends WebChromeClient {
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier,
											long currentQuota, long estimatedSize,
											long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the requested estimate; an estimate of 5 MB yields a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin,
													   final GeolocationPermissions.Callback callback) {
			// With geolocation off, the site is refused without asking the user.
			if (!geolocationEnabled) {
				callback.invoke(origin, false, false);
				return;
			}
			// Both permissions already held: allow at once with no system dialog.
			if (ContextCompat.checkSelfPermission(Website449777.this, Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED
					&& ContextCompat.checkSelfPermission(Website449777.this, Manifest.permission.ACCESS_COARSE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) {
				callback.invoke(origin, true, false);
				return;
			}
			// Stored before any request so onRequestPermissionsResult or the dialog buttons can
			// answer the site later.
			pendingGeoCallback = callback;
			pendingGeoOrigin = origin;
			// If no rationale is needed for either permission, ask directly; otherwise explain
			// first, where OK asks for the permissions and Cancel or dismissing the dialog denies.
			if (!ActivityCompat.shouldShowRequestPermissionRationale(Website449777.this, Manifest.permission.ACCESS_FINE_LOCATION)
					&& !ActivityCompat.shouldShowRequestPermissionRationale(Website449777.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
				ActivityCompat.requestPermissions(Website449777.this, LOCATION_PERMISSIONS, REQUEST_GEOLOCATION_PERMISSION);
				return;
			}
			String message = getString(R.string.location_permission_request);
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int button) {
					switch (button) {
						case DialogInterface.BUTTON_NEGATIVE:
							pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
							return;
						case DialogInterface.BUTTON_POSITIVE:
							ActivityCompat.requestPermissions(Website449777.this, LOCATION_PERMISSIONS, REQUEST_GEOLOCATION_PERMISSION);
							return;
						default:
					}
				}
			};
			DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
				}
			};
			new AlertDialog.Builder(Website449777.this)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, listener)
					.setNegativeButton(android.R.string.cancel, listener)
					.setOnCancelListener(cancelListener)
					.create()
					.show();
		}
	}

    final class WebPageClient extends WebViewClient {
        /**
         * The last address loaded or handed off; the about:blank branch of shouldOverrideUri uses
         * it to replay a hand-off or reload the page.
         */
        String lastUrl = "";

		/**
		 * Records the URI, then starts the intent built by IntentLauncher.createIntent with the
		 * original scheme; any failure shows a toast and returns false, though callers ignore the
		 * result.
		 */
		private boolean launchExternalIntent(Uri uri, String originalScheme) {
			lastUrl = uri.toString();
			try {
				Intent tempIntent = IntentLauncher.createIntent(uri, originalScheme);
				startActivity(tempIntent);
				return true;
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url,
						Toast.LENGTH_SHORT).show();
				return false;
			}
		}

        /**
         * Records the URI and starts an intent with the given action; on failure a toast appears
         * unless messageId is 0.
         */
        private boolean launchIntent(String intentString, Uri data, int messageId) {
            lastUrl = data.toString();
            try {
                Intent newIntent = new Intent(intentString, data);
                startActivity(newIntent);
                return true;
            } catch (Exception ex) {
				if (messageId != 0) {
					Toast.makeText(getApplicationContext(), messageId,
							Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

		/**
		 * Acts only when the failed URL is currentUrl, so failures of other resources are ignored.
		 * The page is swapped for about:blank, which onPageStarted does not store as currentUrl,
		 * so Retry reloads the page that failed.
		 */
		private void handleLoadError(final WebView webView, String failedUrl) {
			if (currentUrl != null && currentUrl.equals(failedUrl)) {
				webView.loadUrl("about:blank");
				if (isResumed && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(Website449777.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								webView.loadUrl(currentUrl);
							}

						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public final void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}

        /**
         * Returns true when the URI is handled outside the WebView or redirected, and false when
         * the WebView should load it; action URIs are tested first, then the specific schemes,
         * then the general cases.
         */
        private boolean shouldOverrideUri(WebView webView, Uri uri) {
            String scheme = uri.getScheme();
            String urlString = uri.toString();
            // Action URIs go to IntentLauncher.launch, and a toast shows the URI's display form if
            // it fails.
            if (UriUtils.isActionUri(uri)) {
				if (!IntentLauncher.launch(Website449777.this, uri)) {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)),
							Toast.LENGTH_SHORT
					).show();
				}
				lastUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                // tel links are turned into a dial URI and opened with ACTION_DIAL, which shows
                // the dialer rather than placing a call.
                Uri callUri = IntentFactory.prepare(UriUtils.toDialUri(uri), 5432);
				launchIntent(Intent.ACTION_DIAL, callUri, R.string.dialer_not_available);
                return true;
            } else if (!useExternalBrowser && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				Uri smsUri = IntentFactory.prepare(uri, 5432);
				launchExternalIntent(smsUri, scheme);
				return true;

			} else if ("mailto".equals(scheme)) {
				Uri emailUri = IntentFactory.prepare(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, emailUri, R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
                Uri mapUri = IntentFactory.prepare(uri, 5418);
				launchIntent(Intent.ACTION_VIEW, mapUri, R.string.no_app_found_to_open_map_location);
                return true;
			} else if ("market".equals(scheme)) {
				Uri marketUri = IntentFactory.prepare(uri, 5432);
				launchIntent(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				Uri youtubeUri = IntentFactory.prepare(uri, 5383);
				launchIntent(Intent.ACTION_VIEW, youtubeUri, R.string.no_app_found_to_open_url);
				return true;
			} else if (useExternalBrowser) {
				Uri externalUri = null;
				String externalUriString = null;
				try {
					if (UriUtils.isInternalUri(uri)) {
						lastUrl = urlString;
						return false;
					} else {
						externalUri = IntentFactory.resolve(uri);
						externalUriString = externalUri.toString();
						try {
							IntentLauncher.openUrl(webView.getContext(), externalUriString);
						} catch (ActivityNotFoundException ex) {
							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						lastUrl = externalUriString;
						return true;
					}
				} catch (Exception ex) {
					if (UriUtils.isInternalUri(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatDisplayString(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
					} else if (externalUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(externalUri)), Toast.LENGTH_SHORT).show();
						lastUrl = externalUriString;
						return true;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
					}
					lastUrl = urlString;
					return true;
				}
			} else if ("file:///android_asset/webkit/".equals(urlString)) {
                return false;
			} else if ("about:blank".equalsIgnoreCase(urlString)) {
                Uri lastUri = Uri.parse(lastUrl);
                boolean needReplay = false;
                if (lastUri != null) {
                    scheme = lastUri.getScheme();
                    if ("mivorio".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme)
                            || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme)) {
                        needReplay = true;
                    }
                }
                if (needReplay) {
                    shouldOverrideUri(webView, lastUri);
                } else {
                    webView.loadUrl(lastUrl);
                }
                return true;
            } else {
                // Any other URL loads in the WebView and becomes lastUrl.
                lastUrl = urlString;
                return false;
            }
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView webView, String url) {
			isLoading = false;
			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			// Flushes cookies after each page; clearing history once the about:blank placeholder
			// finishes means Back cannot step back into the failed page.
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				webView.clearHistory();
			}
        }

		@Override
		public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // Ignoring about:blank keeps the error placeholder from replacing the address that
            // Retry and refresh load.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
			isLoading = true;
			updateRefreshItem();
        }

		@Override
		public void onReceivedError(WebView webView, int errorCode, String description,
									String failingUrl) {
			// Older error callback, which reports only the failing URL string.
			handleLoadError(webView, failingUrl);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
			// Newer callback that reports errors for every resource; handleLoadError compares the
			// URL with currentUrl so only main-page failures act.
			handleLoadError(webView, request.getUrl().toString());
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Removes and destroys the activity's WebView and nulls the field; returning true
			// tells the system the app handled the loss. The null checks in callWebViewMethod,
			// onKeyDown, refresh and onSaveInstanceState then skip the WebView.
			if (webView != null) {
				((android.view.ViewGroup) webView.getParent()).removeView(webView);
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // Request-based overload; both overloads share shouldOverrideUri.
            return shouldOverrideUri(webView, request.getUrl());
        }

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
            // A null or empty URL is cancelled and recorded as lastUrl.
            if (urlString == null || urlString.equals("")) {
                lastUrl = urlString;
                return true;
            } else {
                Uri uri = Uri.parse(urlString);
                return shouldOverrideUri(webView, uri);
            }
        }
    }
}
