/*
 * Hosts one WebView screen that loads an asset sub-page named in the launching intent, else the
 * saved WebView state, else a default URL from resources. CustomWebViewClient.handleUrlLoading
 * decides, scheme by scheme, whether the WebView loads a link itself or an external app is
 * started. It records lastUrl so that a later about:blank load can go back to that link. Page
 * start and finish callbacks share the loading flag and reloadUrl with the refresh menu item,
 * which shows progress during a load and reloads reloadUrl. Geolocation prompts keep the page's
 * callback in fields until a dialog or onRequestPermissionsResult answers it, and lifecycle
 * callbacks set the resumed flag that gates the retry dialog.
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
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Custompage326398 extends MivorioActivity {
	/**
	 * Both location permissions are requested together under request code 1, and
	 * onRequestPermissionsResult grants the page access only if every returned result is granted.
	 */
	private static String[] locationPermissions = new String[] {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	};

	/**
	 * Shared by all instances and used only to decide whether the parent screen is reachable.
	 */
	private static ThemeChecker themeChecker = new ThemeChecker();
	
	/**
	 * -1 means unresolved; onCreate asks ActivityRegistry only while the field still holds -1.
	 */
	int activityId = -1;
	private int pendingId = -1;
	
	/**
	 * True from onResume until onPause; showRetryDialog builds its dialog only while this is true.
	 */
	private boolean resumed;
	/**
	 * When true, sms and smsto links skip their own branch, and links not matched earlier are
	 * handed to another app instead of the WebView.
	 */
	private boolean useExternalHandler = false;
	/**
	 * True between onPageStarted and onPageFinished, so a menu created in the middle of a load can
	 * still show progress.
	 */
	private boolean loading = false;
	/**
	 * With this false, onCreate leaves WebView geolocation off and the chrome client denies each
	 * prompt at once.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives built-in zoom, zoom support, overview mode and wide viewport together in onCreate.
	 */
	private boolean zoomEnabled = true;

	WebView webView;
	/**
	 * Holds the page's pending answer across the asynchronous dialog or permission request;
	 * cleared once onRequestPermissionsResult answers it.
	 */
	private GeolocationPermissions.Callback geolocationCallback = null;
	private String geolocationOrigin = null;
	MenuItem refreshMenuItem;
	/**
	 * Last non-blank URL whose load started; refresh and the retry dialog both target it, and only
	 * errors for this URL bring up the retry dialog.
	 */
	private String reloadUrl;
	
final class CustomChromeClient extends WebChromeClient {
	@Override
	public void onExceededDatabaseQuota( String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		// The new quota is double the estimate, e.g. an estimate of 5 MB is granted a 10 MB quota.
		quotaUpdater.updateQuota(estimatedSize*2);
	}
	
	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        if (geolocationEnabled) {
            // Both permissions must already be held to answer at once; otherwise the request is
            // parked in the fields and answered later.
            if (ContextCompat.checkSelfPermission(Custompage326398.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
            		&& ContextCompat.checkSelfPermission(Custompage326398.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Permission has already been granted
            	callback.invoke(origin, true, false);

            } else {
            	// Stored before any dialog or request, so the listeners and
            	// onRequestPermissionsResult can answer the same origin later.
            	geolocationCallback = callback;
            	geolocationOrigin = origin;
            	
            	// Should we show an explanation?
            	if (ActivityCompat.shouldShowRequestPermissionRationale( Custompage326398.this, Manifest.permission.ACCESS_FINE_LOCATION)
            		|| ActivityCompat.shouldShowRequestPermissionRationale( Custompage326398.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            		// Show an explanation (async)
            		String message = getString(R.string.location_permission_request);
            		
            		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
		    			@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    				// Positive starts the system request, whose answer arrives in
		    				// onRequestPermissionsResult; negative denies the page right away
		    				// without asking the system.
		    				switch (which) {
		    				case DialogInterface.BUTTON_POSITIVE:
		    					ActivityCompat.requestPermissions( Custompage326398.this, locationPermissions, 1);
		    					break;

		    				case DialogInterface.BUTTON_NEGATIVE:
		    					geolocationCallback.invoke(geolocationOrigin, false, false);
		    					break;
		    				}
		    			}
		            };
		            
		            // Dismissing the dialog without a button also denies, so the page still gets
		            // an answer.
		            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
		    			@Override
		    			public void onCancel(DialogInterface dialog) {
		    				geolocationCallback.invoke(geolocationOrigin, false, false);
		    			}
		    		};

		            AlertDialog.Builder builder = new AlertDialog.Builder(Custompage326398.this);
		            builder.setMessage(message)
		                .setPositiveButton(android.R.string.ok, clickListener)
		                .setNegativeButton(android.R.string.cancel, clickListener)
		                .setOnCancelListener(cancelListener);
		            
		            builder.create().show();
            		
            	} else {
            		// No explanation needed, we can request the permission.
	                ActivityCompat.requestPermissions( Custompage326398.this, locationPermissions, 1);
            	}
            }
            
        } else {
            // The last argument false means the denial is not retained, so the page can prompt
            // again later.
            callback.invoke(origin, false, false);
        }
    }
}

final class CustomWebViewClient extends WebViewClient {
    /**
     * Starts empty; an about:blank load navigates back to whatever is stored here.
     */
    String lastUrl = "";

    /**
     * Only a failure of the page last started, which is reloadUrl, blanks the view, so failed
     * images or scripts leave the page alone.
     */
    private void showRetryDialog(final WebView view, String failingUrl) {
		// Show dialog if this is the page that the user requested & the activity is still visible
		if (reloadUrl != null && reloadUrl.equals(failingUrl)) {
			// onPageStarted skips about:blank, so reloadUrl still names the failed page for Retry,
			// and onPageFinished clears the history once the blank page is shown.
			view.loadUrl("about:blank");
			
			// The page is blanked even when paused, but a dialog is built only for a visible,
			// unfinished activity.
			if (resumed && !isFinishing()) {
		    	AlertDialog.Builder builder = new AlertDialog.Builder(Custompage326398.this);
		    	builder.setTitle("No Internet connection");
		    	builder.setMessage("Please check your connection and try again.");
		    	builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
					@Override
	                public void onClick(DialogInterface dialog, int which) {
	                	// reloadUrl is read at click time, so a newer load started after the
	                	// dialog appeared is what gets retried.
	                	if (reloadUrl != null) {
	                		view.loadUrl(reloadUrl);
	                	}
	                }
	            });
	            
		    	builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });
	            
	        	AlertDialog dlg = builder.create();
	            dlg.show();
			}
		}
    }
    
	/**
	 * Any exception from building or starting the intent becomes a toast and a false result.
	 */
	private boolean startExternalIntent(Uri uri, String contentUrl) {
		// Recorded before the attempt, so a later about:blank load routes this URI again even when
		// the launch failed.
		lastUrl = uri.toString();
		
		try {
			Intent i = IntentLauncher.createIntent(uri, contentUrl);
			startActivity(i);
			return true;
		} catch (Exception e) {
			// Show no-apps-found message
			Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * An errorResource of 0 suppresses the toast on failure.
	 */
	private boolean startIntentOrToast(String action, Uri uri, int errorResource) {
		lastUrl = uri.toString();
		
		try {
			Intent i = new Intent(action, uri);
			startActivity(i);
			return true;
		} catch (Exception e) {
			if (errorResource != 0)
				Toast.makeText(getApplicationContext(), errorResource, Toast.LENGTH_SHORT).show();
			
			return false;
		}
	}
	
	/**
	 * Returns true when the WebView must not load the URI and false when it should. Checks run in
	 * a fixed order: action URIs, tel, sms or smsto, mailto, geo, market, vnd.youtube, the
	 * external handler, the asset webkit root, then about:blank. Anything else loads in the
	 * WebView, so a mailto link reaches its own branch even with useExternalHandler on.
	 */
	private boolean handleUrlLoading(WebView view, Uri uri) {
		String scheme = uri.getScheme();
		String url = uri.toString();
		
		// A failed launch only shows a toast; the link is still consumed and recorded.
		if (UriUtils.isActionUri(uri)) {
    		// Try to launch app for URL
	    	if (!IntentLauncher.launch(Custompage326398.this, uri)) {
		    	Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
	    	}
	    	
			lastUrl = uri.toString();

			return true;
			
		} else if ("tel".equals(scheme)) {
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			Uri contentUri = IntentFactory.prepare(UriUtils.toDialUri(uri), 5432);
			startIntentOrToast(Intent.ACTION_DIAL, contentUri, R.string.dialer_not_available);
			return true;
					
		} else if (!useExternalHandler && ("sms".equals(scheme) || "smsto".equals(scheme))) {
			// Reached only while useExternalHandler is false; otherwise sms links fall through to
			// the external-handler branch.
			Uri contentUri = IntentFactory.prepare(uri, 5432);
			startExternalIntent(contentUri, scheme);
			return true;
			
		} else if ("mailto".equals(scheme)) {
			Uri contentUri = IntentFactory.prepare(uri, 5418);
			startIntentOrToast(Intent.ACTION_VIEW, contentUri, R.string.no_email_clients_configured);
			return true;
			
		} else if ("geo".equals(scheme)) {
			Uri contentUri = IntentFactory.prepare(uri, 5418);
			startIntentOrToast(Intent.ACTION_VIEW, contentUri, R.string.no_app_found_to_open_map_location);
			return true;
			
		} else if ("market".equals(scheme)) {
			Uri contentUri = IntentFactory.prepare(uri, 5432);
			startIntentOrToast(Intent.ACTION_VIEW, contentUri, R.string.no_app_found_to_open_market_link);
			return true;
			
		} else if ("vnd.youtube".equals(scheme)) {
			Uri contentUri = IntentFactory.prepare(uri, 5383);
			startIntentOrToast(Intent.ACTION_VIEW, contentUri, R.string.no_app_found_to_open_url);
			return true;
			
		} else if (useExternalHandler) {
			// stripUri stays null until resolve succeeds, which lets the catch block tell a
			// resolve failure from a later one.
			Uri stripUri = null;
			String stripUrl = null;
			
			// Attempt to launch an app that can handle this
			try {
				// Internal URIs stay in the WebView even when external handling is on.
				if (UriUtils.isInternalUri(uri)) {
					lastUrl = url;
					
					// Let the WebView load the link
					return false;
				}
				
				stripUri = IntentFactory.resolve(uri);
				stripUrl = stripUri.toString();
				
				// A missing app for the resolved URL only shows a toast; other exceptions go to
				// the outer catch.
				try {
					IntentLauncher.openUrl(view.getContext(), stripUrl);
		    	} catch (ActivityNotFoundException ex) {
			    	Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
		    	}
		    	
				lastUrl = stripUrl;
				return true;
				
			} catch (Exception e) {
				// Unable to launch app - report the failure
				if (UriUtils.isInternalUri(uri)) {
			    	Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatDisplayString(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
				} else if (stripUri != null) {
			    	// Resolve succeeded but opening failed, so the toast shows the resolved URI
			    	// and lastUrl records it.
			    	Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(stripUri)), Toast.LENGTH_SHORT).show();
					lastUrl = stripUrl;
					return true;
				} else {
			    	Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
				}
				
				// Every failure path still consumes the link, so the WebView does not load it
				// either.
				lastUrl = url;
				return true;
			}
			
		} else if ("file:///android_asset/webkit/".equals(url)) {
			// The asset webkit root loads in the WebView without being recorded in lastUrl.
			return false;
			
		} else if ("about:blank".equalsIgnoreCase(url)) {
			// Return to the last requested URL
			Uri lastUri = Uri.parse(lastUrl);
			boolean isIntentScheme = false;
			
			if (lastUri != null) {
				String lastScheme = lastUri.getScheme();
				// Links with these schemes never loaded in the WebView, so they go back through
				// handleUrlLoading instead of loadUrl; e.g. a lastUrl of tel:123 reopens the
				// dialer.
				if ("mivorio".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme)
						|| "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
						|| "sms".equals(lastScheme) || "smsto".equals(lastScheme)) {
					isIntentScheme = true;
				}
			}
			
			if (isIntentScheme) {
				handleUrlLoading(view, lastUri);
			} else {
				view.loadUrl(lastUrl);
			}
			
			// about:blank itself never loads through this path; it is always replaced by the last
			// URL.
			return true;
		}
		
		// Ordinary links are recorded and left to the WebView to load.
		lastUrl = url;
		return false;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		loading = false;
		
		if (refreshMenuItem != null) {
			android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
		}
		
		// Cookies are synced after each finished page.
		CookieSyncManager.getInstance().sync();
		
		if (url.equals("about:blank")) {
			// Clearing the whole back list means goBack in onKeyDown has nothing to return to
			// after a blank page.
			view.clearHistory();
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// about:blank is skipped so refresh and Retry keep aiming at the page that failed.
		if (!url.equals("about:blank")) {
			reloadUrl = url;
		}
		
		loading = true;
		showRefreshProgress();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		showRetryDialog(view, failingUrl);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.N)
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		// Both error overloads route the failing URL to the same retry check.
		showRetryDialog(view, request.getUrl().toString());
	}

	@Override
	public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
		// Detaches and destroys the WebView and nulls the field; returning true tells the system
		// the crash was handled. The key, menu, lifecycle and save handlers check for null before
		// using the WebView.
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
		return handleUrlLoading(view, request.getUrl());
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// A null or empty URL is consumed without loading, and lastUrl takes that value.
		if (url != null && !url.equals("")) {
			return handleUrlLoading(view, Uri.parse(url));
		}
		
		lastUrl = url;
		return true;
	}
}

	/**
	 * Rejects any URL with a ".." path segment; e.g. "/help.html" appended to the asset base
	 * passes, while "/../x.html" fails.
	 */
	private static boolean staysInAssetFolder(String url) {
		for (String segment : Uri.parse(url).getPathSegments()) {
			if ("..".equals(segment)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Calls a public no-argument WebView method by name through reflection; a missing method or a
	 * failed call is ignored.
	 */
	private void invokeWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				WebView.class.getMethod(methodName).invoke(webView);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
				// Method not available on this WebView
			}
		}
	}

	protected final void showRefreshProgress() {
		if (refreshMenuItem != null) {
			// Expanding the action view shows progress, and onPageFinished collapses it again.
			android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage326398_activity_title);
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
		// Parent navigation is offered only when the theme checker matches "material".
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
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// Cached so page callbacks can expand or collapse it; it stays null until the menu is
		// created.
		refreshMenuItem = menu.findItem(R.id.refresh);
		
		// A page may have started loading before the menu existed.
		if (loading) {
			showRefreshProgress();
		}
		
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout, AdConfig.Placement.CONTENT, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back steps through WebView history first; default handling runs only when there is no
	    // history or no WebView.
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
			// Refresh WebView
			if (webView != null) {
				// Reloads reloadUrl rather than the current URL, so after a failure has blanked
				// the view, the failed page is loaded again.
				if (reloadUrl != null) {
					webView.loadUrl(reloadUrl);
				} else {
					webView.reload();
				}
			}
			
			return true;

		default:
			// Default processing for toolbar items
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		
	    CookieSyncManager.getInstance().stopSync();
		
		resumed = false;
		
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
 	   // Only request code 1 with a pending callback is handled here; every other result goes to
 	   // the superclass.
 	   boolean handled = false;
 	   
 	   switch (requestCode) {
 	   case 1:
 		   if (geolocationCallback != null && geolocationOrigin != null) {
 			   // Check if we have full permission
 			   boolean granted = (grantResults.length > 0);
 			   for (int grantResult : grantResults) {
 				   if (grantResult != PackageManager.PERMISSION_GRANTED) {
 					   granted = false;
 					   break;
 				   }
 			   }
 			   
 			   geolocationCallback.invoke(geolocationOrigin, granted, false);
 			   // Cleared so the same pending callback cannot be answered twice.
 			   geolocationCallback = null;
 			   geolocationOrigin = null;
 			   handled = true;
 		   }
 		   break;
 	   }
 	   
 	   if (!handled) {
 		   super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
			// Written into the same bundle that onCreate restores from when no navigation page is
			// given.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Resolve the activity ID
		if (activityId == -1) {
			activityId = ActivityRegistry.getId(this);
		}
		
		setToolbarTitle(R.string.Custompage326398_activity_title);
		
	    // Created before any WebView callback or lifecycle method calls getInstance.
	    CookieSyncManager.createInstance(this);

	    webView = findViewById(R.id.webView1);
	    
	    webView.setWebChromeClient(new CustomChromeClient()); 
	    
		// Configure geolocation
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

	    webView.setWebViewClient(new CustomWebViewClient());
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	    webView.getSettings().setLightTouchEnabled(true);
	    
	    // Enable database access
	    webView.getSettings().setDatabaseEnabled(true);
	    // Set path for database
	    webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

	    // Enable HTML5 DOM storage
	    webView.getSettings().setDomStorageEnabled(true);
	    
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Allow mixed content and third-party cookies
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// Configure built-in zooming
	    webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		// Zoom gestures follow zoomEnabled, but the on-screen zoom buttons are never shown.
		webView.getSettings().setDisplayZoomControls(false);
	    webView.getSettings().setSupportZoom(zoomEnabled);
	    webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
	    webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Handle file download
	    webView.setDownloadListener(new DownloadListener() {
	    	@Override
	    	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {        	
				// Start activity to handle download
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(i);
				} catch (ActivityNotFoundException ex) {
					IntentLauncher.openUrl(webView.getContext(), url);
				}
	    	}
	    });
	    
	    // Extract any navigation page specified in the intent
	    String navigationPage = "";
	    
	    Intent intent = getIntent();
		if (intent != null) {
			navigationPage = intent.getStringExtra("com.mivorio.dev585593.app554571.NAVIGATION_PAGE");
		}

		if (navigationPage != null && !navigationPage.equals("")
				&& staysInAssetFolder("file:///android_asset/Custompage326398" + navigationPage)) {
		    // Load a sub-page in asset folder
		    String url = "file:///android_asset/Custompage326398" + navigationPage;
	        webView.loadUrl(url);
		} else if (savedInstanceState != null) {
		    // State is restored only when no sub-page was requested, so a navigation extra takes
		    // priority after recreation.
		    webView.restoreState(savedInstanceState);
		} else {
		    webView.loadUrl(getString(R.string.Custompage326398_webview_content));
		}
		
		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		// onDelayedAdLoad makes the same call into the same layout later.
		AdLoader.loadAd(this, contentAdLayout, AdConfig.Placement.CONTENT, false);
	}
}
