/*
 * Shows one page in a WebView with a toolbar, a refresh menu item and a content ad, and decides
 * for each link whether the page loads in the view or is handed to another app. onCreate sets up
 * the WebView and picks the first content: a bundled asset page named by an intent extra, then the
 * saved back/forward state, then a URL from a string resource. PageViewClient routes navigations
 * through handleUrl, keeps currentUrl and pageLoading up to date for the refresh item and the
 * retry dialog, and replaces a failed main page with a blank page. PageChromeClient answers
 * storage quota requests and geolocation prompts; a prompt that needs a runtime permission is
 * parked in geoCallback and geoOrigin until onRequestPermissionsResult answers it. The pause and
 * resume callbacks pass through to the WebView and start or stop cookie syncing.
 */
package com.mivorio.dev585593.app554571;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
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

public class Custompage923561 extends MivorioActivity {

    /**
     * Assigned in onCreate and set back to null by onRenderProcessGone, so every later use checks
     * it for null first.
     */
    WebView webView;

    /**
     * A value of -1 means the registry id has not been looked up yet.
     */
    int activityId = -1;
    /**
     * Stays null until onCreateOptionsMenu runs, so startRefreshAnimation and onPageFinished check
     * it before use.
     */
    MenuItem refreshItem;

    private static MivorioActivity.ThemeChecker themeHelper = new MivorioActivity.ThemeChecker();

    /**
     * The URL of the last page that started loading, with about:blank left out. Refresh and Retry
     * load it, and handleErrorCode compares failures against it.
     */
    private String currentUrl;
    /**
     * True only between onResume and onPause; the connection error dialog is shown only while it
     * is true.
     */
    private boolean resumed;
    
    private static String[] locationPermissions = new String[] {
    	Manifest.permission.ACCESS_FINE_LOCATION,
    	Manifest.permission.ACCESS_COARSE_LOCATION
    };
    
	private int lastRequestCode = -1;
    /**
     * When true, handleUrl sends every non-internal URL to another app instead of loading it here.
     * When false, sms and smsto links are handled by their own branch.
     */
    private boolean externalSchemeHandling = false;
    /**
     * Set by onPageStarted and cleared by onPageFinished, so a menu created during a load can
     * still start the refresh animation.
     */
    private boolean pageLoading = false;
    /**
     * Controls the WebView geolocation setting and the prompt handling together; while it is false
     * every site prompt is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives built-in zoom, zoom support, overview mode and wide viewport as a group.
     */
    private boolean zoomEnabled = true;
    
    /**
     * Holds a site's geolocation prompt while a permission request or rationale dialog is open; it
     * is cleared once onRequestPermissionsResult answers.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}	

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
		// The parent screen is reachable only when the theme check reports a "material" theme.
		return themeHelper.matches(this, "material");
    }

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage923561_activity_title);
	}

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }
    
    // Calls a WebView method by name, ignoring it if unavailable
    private void invokeWebViewMethod(String methodName) {
    	if (webView != null) {
	    	try {
				Method m = WebView.class.getMethod(methodName);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
    	}
	}

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is resolved only once per instance.
        if (activityId == -1) {
            activityId = ActivityRegistry.getId(this);
        }
		setToolbarTitle(R.string.Custompage923561_activity_title);

        // Creates the sync instance that onResume, onPause and onPageFinished later fetch with
        // getInstance.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient());

        if (geolocationEnabled) {
	    	webView.getSettings().setGeolocationEnabled(true);
        }
        
        webView.setWebViewClient(new PageViewClient());
        // Enable JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // Allow JavaScript to open windows, e.g. with window.open()
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Puts the WebView database under the app's own data directory, built from the package
        // name.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        	// Mixed content mode and the third-party cookie setting exist only from Lollipop,
        	// hence the version check.
        	webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }
        // Enable plugins if installed on device
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom still follows zoomEnabled; only the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        
        // Downloads are handed to an app by URL and MIME type. If no activity matches that pair,
        // IntentLauncher.openUrl is tried with the URL alone.
        webView.setDownloadListener(new DownloadListener() {
		    
		    public void onDownloadStart(String url, String userAgent,
		    		String contentDisposition, String mimetype,
		    		long contentLength) {
		        Intent i = new Intent(Intent.ACTION_VIEW);
		        i.setDataAndType(Uri.parse(url), mimetype);
		        try {
					startActivity(i);
				} catch (ActivityNotFoundException e) {
			        IntentLauncher.openUrl(webView.getContext(), url);
				}
		    }
		});

        String navPage = "";
        final Intent recdIntent = getIntent();
        if (recdIntent != null) {
			navPage = recdIntent.getStringExtra("com.mivorio.dev585593.app554571.NAVIGATION_PAGE");
        }

        if (navPage != null && !navPage.equals("")) {
	    	String strWebviewUrl = "file:///android_asset/" + "Custompage923561" + navPage;
	        webView.loadUrl(strWebviewUrl);
	    } else if (savedInstanceState != null) {
    		webView.restoreState(savedInstanceState);
        } else {
	        webView.loadUrl(this.getString(R.string.Custompage923561_webview_content));
        }

        // The content ad is requested here and again in onDelayedAdLoad, into the same layout.
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        
        // Add the ad to the LinearLayout
    	AdLoader.loadAd(this, layout, AdConfig.Placement.CONTENT, false);
    }

	@Override
    public void onDelayedAdLoad() {
	    // Runs the base class's delayed-load step first, then asks for the content ad again.
	    super.onDelayedAdLoad();

        LinearLayout layout = findViewById(R.id.contentAdLayout);
        
        // Add the ad to the LinearLayout
    	AdLoader.loadAd(this, layout, AdConfig.Placement.CONTENT, false);
	}

	/* @see android.app.Activity#onResume() */
    @Override
    public void onResume() {
        super.onResume();
        
        // The WebView resumes before cookie syncing restarts, and resumed is set last, once both
        // are active.
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();

        resumed = true;
    }


	/* @see android.app.Activity#onStop() */
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
		refreshItem = menu.findItem(R.id.refresh);
		// If a page started loading before the menu existed, the animation is started now so the
		// item reflects it.
		if (pageLoading) {
			startRefreshAnimation();
		}

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Mirrors onResume in reverse: the WebView pauses, syncing stops, and error dialogs are
        // suppressed from then on.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();

        resumed = false;
    }

    @Override 
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // The stored state is what onCreate restores when it is recreated without a navigation
            // extra.
            webView.saveState(outState);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // currentUrl is loaded rather than reload() because after an error the view
                    // shows about:blank, and reload would only reload the blank page. reload is
                    // used only when no page has started yet.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history; the activity only handles it when there is
        // nothing to go back to.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
        	webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }

    protected final void startRefreshAnimation() {
		if (refreshItem != null) {
			android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}		
	}
	
    final class PageViewClient extends WebViewClient {
		/**
		 * The last URL that handleUrl dealt with, whether loaded here or sent to another app. A
		 * later navigation to about:blank replays it.
		 */
		String lastUrl = "";

        @Override
		public void onLoadResource (WebView view, String url) {
		}

        @Override
		public WebResourceResponse shouldInterceptRequest (WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

        @Override
        public boolean onRenderProcessGone (WebView view, RenderProcessGoneDetail detail) {
			// The crashed view is removed from its parent and destroyed. Returning true tells the
			// system the app handled the loss, so the app process is not killed.
			if (webView != null) {
				((android.view.ViewGroup) webView.getParent()).removeView(webView);
				webView.destroy();
				webView = null;
			}
			return true;
		}
		
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
			// Both error overloads go through handleErrorCode, which acts only on failures of the
			// main page.
			handleErrorCode(view, request.getUrl().toString());
		}

        @Override
		public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
			handleErrorCode(view, failingUrl);
		}
		
		private void handleErrorCode(final WebView view, final String failingUrl) {
            if ((currentUrl != null) && (currentUrl.equals(failingUrl))) {
                view.loadUrl("about:blank"); // clear failed page display message from webview frame
                
                // Handle a likely connection failure and give user a chance to retry
                if (resumed && !isFinishing()) {
	                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage923561.this);
	                builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
	                builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // currentUrl is read when Retry is tapped, so the retry targets the
                            // latest started page.
                            if (currentUrl != null) {
	                            view.loadUrl(currentUrl);
                            }
                        }
	                });
	                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
	                });
	                builder.create().show();
                }
            }
		}

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlParam) {
            // Returning true cancels the navigation, so null or empty URLs never load.
            if ((urlParam == null) || (urlParam.equals(""))) {
				lastUrl = urlParam;				
				return true;
			}
			
			Uri uri = Uri.parse(urlParam);
			return handleUrl(view, uri);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request) {
			// Newer platforms call this overload; it routes the same way as the string version.
			Uri uri = request.getUrl();
			return handleUrl(view, uri);
		}
		
		/**
		 * Records the URI before launching. Returns true once the activity starts; on any
		 * exception it shows a toast and returns false.
		 */
		private boolean startIntentForUri(Uri uri, String scheme) {
			lastUrl = uri.toString();

			try {
				Intent newintent = IntentLauncher.createIntent(uri, scheme);
				startActivity(newintent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}			
			return false;
		}
		
		/**
		 * Passing 0 as failMsgResourceId suppresses the failure toast.
		 */
		private boolean startActionIntent(String action, Uri dataUri, int failMsgResourceId) {
			lastUrl = dataUri.toString();

			try {
				Intent newintent = new Intent(action, dataUri);
				startActivity(newintent);
				return true;
			} catch (Exception e) {
				if (failMsgResourceId != 0) {
					Toast.makeText(getApplicationContext(), failMsgResourceId, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

        /**
         * The checks run in order and the first match decides. Returning true cancels the load in
         * the WebView, and returning false lets it proceed. Action URIs and the listed schemes
         * always cancel, even if launching fails.
         */
        private boolean handleUrl(WebView view, Uri uri) {
            String tempScheme = uri.getScheme();
			String sourceUrl = uri.toString();

			// A failed launch only shows a toast naming the URI's display string; the view stays
			// on the current page either way.
			if (UriUtils.isActionUri(uri)) {
				boolean completed = IntentLauncher.launch(Custompage923561.this, uri);
				if (!completed) {
					Context context = getApplicationContext();
					String prettyUrl = UriUtils.toDisplayString(uri);
					String msg = getString(R.string.failed_to_open_url, prettyUrl);
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}

				lastUrl = uri.toString();
				return true;
			}

			if ("tel".equals(tempScheme)) {
				// ACTION_DIAL opens the dialer with the number filled in, without placing the
				// call.
				startActionIntent(Intent.ACTION_DIAL, IntentFactory.prepare(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}

			// This branch applies only while external handling is off; otherwise sms links fall to
			// the external branch below.
			if (!externalSchemeHandling && ("sms".equals(tempScheme) || "smsto".equals(tempScheme))) {
				startIntentForUri(IntentFactory.prepare(uri, 5432), tempScheme);
				return true;
			}

			if ("mailto".equals(tempScheme)) {
				startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}

			if ("geo".equals(tempScheme)) {
				startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}

			if ("market".equals(tempScheme)) {
				startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}

			if ("vnd.youtube".equals(tempScheme)) {
				startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}

			// Internal URIs load in the view. Any other URI is resolved and opened elsewhere, and
			// the navigation is cancelled. If an exception escapes, the toast names the address
			// that was reached furthest.
			if (externalSchemeHandling) {
				Uri newUri = null;
				String newUrl = null;
				try {
					if (UriUtils.isInternalUri(uri)) {
						lastUrl = sourceUrl;
						return false;
					}

					newUri = IntentFactory.resolve(uri);
					newUrl = newUri.toString();

					try {
						IntentLauncher.openUrl(view.getContext(), newUrl);
					} catch (ActivityNotFoundException e) {
						Context context = getApplicationContext();
						String msg = getString(R.string.no_app_found_to_open_url);
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
					}

					lastUrl = newUrl;
					return true;
				} catch (Exception e) {
					String prettyUrl;
					Context context;
					String msg;

					if (UriUtils.isInternalUri(uri)) {
						context = getApplicationContext();
						prettyUrl = UriUtils.toDisplayString(uri);
						String landingUri = UriUtils.formatDisplayString(prettyUrl);
						msg = getString(R.string.failed_to_open_url, landingUri);
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

						lastUrl = sourceUrl;
						return true;
					}

					// A non-null newUri means resolution succeeded, so the message names the
					// resolved address rather than the original.
					if (newUri != null) {
						context = getApplicationContext();
						prettyUrl = UriUtils.toDisplayString(newUri);
						msg = getString(R.string.failed_to_open_url, prettyUrl);
						Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

						lastUrl = newUrl;
						return true;
					}

					context = getApplicationContext();
					prettyUrl = UriUtils.toDisplayString(uri);
					msg = getString(R.string.failed_to_open_url, prettyUrl);
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}

				lastUrl = sourceUrl;
				return true;
			}

			// This asset URL loads normally, and lastUrl is left unchanged.
			if ("file:///android_asset/webkit/".equals(sourceUrl)) {
				return false;
			}

			// A blank-page navigation replays lastUrl. For example, lastUrl "tel:123" goes back
			// through handleUrl and reopens the dialer, while an http URL is simply loaded in the
			// view.
			if ("about:blank".equalsIgnoreCase(sourceUrl)) {
				Uri lastUri = Uri.parse(lastUrl);
				boolean lookback = false;
				
				if (lastUri != null) {
					tempScheme = lastUri.getScheme();
					if ("mivorio".equals(tempScheme) || "tel".equals(tempScheme) || 
						"mailto".equals(tempScheme) || "geo".equals(tempScheme) ||
						"market".equals(tempScheme) || "vnd.youtube".equals(tempScheme) ||
						"sms".equals(tempScheme) || "smsto".equals(tempScheme)) {
						lookback = true;
					}					
				}

				if (lookback) {
					handleUrl(view, lastUri);
				} else {
					view.loadUrl(lastUrl);
				}
				return true;
			}

            // Ordinary links are recorded and then loaded by the WebView itself.
            lastUrl = sourceUrl;
        	return false;
		}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Skipping about:blank keeps Refresh and Retry aimed at the real page after an error.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }

			pageLoading = true;
			startRefreshAnimation();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
			pageLoading = false;

			if (refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			
            // Cookies are synced after every page. When the blank page finishes, the back list is
            // emptied, so the back key then leaves the activity.
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }
    }

    final class PageChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the requested estimate; for example, a 5 MB estimate gets a 10 MB
            // quota.
            quotaUpdater.updateQuota(estimatedSize*2);
        }
        
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
	    	// With both location permissions already held, the origin is allowed at once; the last
	    	// argument false means the grant is not retained. Otherwise the prompt is parked and
	    	// either requested directly or explained first in a dialog.
	    	if (geolocationEnabled) {
                if ((android.support.v4.content.ContextCompat.checkSelfPermission(Custompage923561.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                		android.support.v4.content.ContextCompat.checkSelfPermission(Custompage923561.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
            		geoCallback = callback;
            		geoOrigin = origin;

            		if (!ActivityCompat.shouldShowRequestPermissionRationale(Custompage923561.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Custompage923561.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            			// Request code 1 is the code onRequestPermissionsResult checks for.
            			ActivityCompat.requestPermissions(Custompage923561.this, locationPermissions, 1);
            		} else {
		        		String msg = getString(R.string.location_permission_request);
		        		DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
		        			@Override
		        			public void onClick(DialogInterface dialog, int which) {
		        				switch (which) {
		        				case DialogInterface.BUTTON_POSITIVE:
		        	        		ActivityCompat.requestPermissions(Custompage923561.this, locationPermissions, 1);
			        				break;

		        				case DialogInterface.BUTTON_NEGATIVE:
		        	                geoCallback.invoke(geoOrigin, false, false);
		        					break;
		        				}
		        			}
		        		};
		        		// Dismissing the dialog without a button denies the origin, the same as
		        		// Cancel.
		        		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		        			@Override
		        			public void onCancel(DialogInterface dialog) {
		        				geoCallback.invoke(geoOrigin, false, false);
		        			}
		        		};
		        		new android.support.v7.app.AlertDialog.Builder(Custompage923561.this)
		        				.setMessage(msg)
		        				.setPositiveButton(android.R.string.ok, dialogListener)
		        				.setNegativeButton(android.R.string.cancel, dialogListener)
		        				.setOnCancelListener(cancelListener)
		        				.create()
		        				.show();
            		}
                }
	    	} else {
                // With geolocation off, every origin is refused without asking.
                callback.invoke(origin, false, false);
	    	}
        }
    }

    @Override
	public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults) {
    	// Only a result for request code 1 with a parked prompt is handled here; anything else
    	// goes to the base class.
    	if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
    		boolean allow = false;
    		// An empty result array, as from an interrupted request, counts as a denial. Any
    		// entry other than PERMISSION_GRANTED also denies; only all-granted allows.
    		if (grantResults.length > 0) {
        		allow = true;
        		for (int val : grantResults) {
        			if (val != PackageManager.PERMISSION_GRANTED) {
        				allow = false;
        				break;
        			}
        		}
    		}
    		// The parked callback is answered once and then cleared, so a later result cannot
    		// answer it again.
    		geoCallback.invoke(geoOrigin, allow, false);
    		geoCallback = null;
    		geoOrigin = null;    		
    	} else {
    	    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	}
	}
}
