/*
 * Shows one content page in a WebView inside the app's activity frame and decides, link by link,
 * whether a URL loads in place or is handed to another app. PageViewClient intercepts navigations
 * through handleUrl and records the last URL it saw in lastUrl, so an about:blank hop can be
 * replayed. It also tracks currentUrl and the loading flag that drives the refresh menu item.
 * ChromeClient answers web geolocation prompts, parking the callback and origin in activity fields
 * until onRequestPermissionsResult reports the runtime permission outcome. onCreate wires both
 * clients and the settings before the first loadUrl, and the lifecycle methods pause and resume
 * the WebView and cookie syncing.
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
import java.lang.reflect.Method;

public class Custompage953749 extends MivorioActivity {
    
	/**
	 * Both location permissions are requested together under request code 1, and
	 * onRequestPermissionsResult treats only that code as the geolocation reply.
	 */
	private static String[] locationPermissions = {
		Manifest.permission.ACCESS_FINE_LOCATION, 
		Manifest.permission.ACCESS_COARSE_LOCATION};
	
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page"; 
	}
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage953749_activity_title);
	}
	@Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
	/**
	 * Shared by every instance; isParentReachable asks it whether this activity matches the
	 * "material" theme check.
	 */
	private static MivorioActivity.ThemeChecker reachabilityChecker = new MivorioActivity.ThemeChecker();
	@Override
    protected boolean isParentReachable() {
		return reachabilityChecker.matches(this, "material");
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
    protected boolean isToolbarEnabled() { 
		return true;
	}
    
	/**
	 * Starts at -1 so onCreate knows it still has to look the id up from ActivityRegistry.
	 */
	int activityId = -1;
	
	/**
	 * Set in onCreate from the layout and set to null by onRenderProcessGone, so later users check
	 * it for null first.
	 */
	WebView webView;
	
	/**
	 * Decides for each navigation whether the WebView loads it (handleUrl returns false) or the
	 * code consumes it (returns true), and keeps lastUrl as the fallback target when an
	 * about:blank load arrives.
	 */
	final class PageViewClient extends WebViewClient {
		
		/**
		 * Updated by most branches of handleUrl before they return, so it names the last URL the
		 * code saw, whether loaded or handed off.
		 */
		String lastUrl = "";
		
		/**
		 * Builds the intent through IntentLauncher from the URI and its scheme; any exception is
		 * shown as the no-app toast and reported as false.
		 */
		private boolean launchIntentForUri(Uri uri, String scheme) {
			
			lastUrl = uri.toString();
			
			 try {
		        	Intent intent = IntentLauncher.createIntent(uri, scheme);
		        	startActivity(intent);
		        	return true;
		        } catch (Exception e) {
		        	Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
		        }
	        return false;
		}
		/**
		 * Returns true only when startActivity succeeds; an errorResourceId of 0 suppresses the
		 * toast so a caller can fail silently.
		 */
		private boolean launchIntent(String action, Uri uri, int errorResourceId) {
			
			lastUrl = uri.toString();
			
			 try {
		        	Intent intent = new Intent(action, uri);
		        	startActivity(intent);
		        	return true;
		        } catch (Exception e) {
		        	if (errorResourceId != 0) {
		        		Toast.makeText(getApplicationContext(), errorResourceId, Toast.LENGTH_SHORT).show();
		        	}
		        }
	        return false;
		}
		private boolean handleUrl(final WebView view, Uri uri) { 
			
			String protocol = uri.getScheme();
 			String url = uri.toString();
 			
 			// Action URIs go to IntentLauncher; failure only shows a toast, and the URI still
 			// counts as handled.
 			if (UriUtils.isActionUri(uri)) {
 				if (!IntentLauncher.launch(Custompage953749.this, uri)) {
 					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
 				}
 				lastUrl = uri.toString();
				return true;
    		} else if("tel".equals(protocol)) {
 				// The dial action receives a URI reshaped by UriUtils.toDialUri, and failure is
 				// reported with the dialer-specific message.
 				launchIntent(Intent.ACTION_DIAL, IntentFactory.prepare(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
 				return true;
 			} else if("mailto".equals(protocol)) {
 				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5418), R.string.no_email_clients_configured);
 				return true;
 			} else if("geo".equals(protocol)) {
 				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5418), R.string.no_app_found_to_open_map_location);
 				return true;
 			} else if("market".equals(protocol)) { 
 				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5432),  R.string.no_app_found_to_open_market_link);
 				return true;
 			} else if("vnd.youtube".equals(protocol)) { 
 				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepare(uri, 5383),  R.string.no_app_found_to_open_url); 
 				return true;
 			} else if(!useExternalHandler && (("sms".equals(protocol)) || ("smsto".equals(protocol)))) {  
 				launchIntentForUri(IntentFactory.prepare(uri, 5432), protocol);
 				return true;
 			} else if (useExternalHandler) {
 				Uri alternateUri = null; 
 				try {
 					if(UriUtils.isInternalUri(uri)) {
 						lastUrl = url;
 						return false;
 					}
					// If resolve or toString throws, alternateUri may still be null, which selects
					// between the two failure toasts below.
					alternateUri = IntentFactory.resolve(uri);
					String alternateUrl = alternateUri.toString();
					try {
						// A missing target app is caught here so the resolved URL is still
						// recorded and the call still returns true.
						IntentLauncher.openUrl(view.getContext(), alternateUrl);
					}
					catch(ActivityNotFoundException ex) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = alternateUrl;
					return true;
				} catch (Exception e) {
				}
 				
 				// If we get here then we failed to launch via the external handler
 				if(UriUtils.isInternalUri(uri)) {
 					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.formatDisplayString(UriUtils.toDisplayString(uri))), Toast.LENGTH_SHORT).show();
 					lastUrl = url;
					return true;
 				}
 				else if(alternateUri != null) {
 					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(alternateUri)), Toast.LENGTH_SHORT).show();
 					lastUrl = alternateUri.toString();
					return true;
 				}
 				else {
 					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toDisplayString(uri)), Toast.LENGTH_SHORT).show();
 					lastUrl = url;
					return true;
 				} 				
 			} else if("file:///android_asset/webkit/".equals(url)) {
 				return false;
 			} else if("about:blank".equalsIgnoreCase(url)) {
 				Uri lastUri = Uri.parse(lastUrl); 
 				boolean launchable = false;
 				if(lastUri != null) { 
 					String lastProtocol = lastUri.getScheme(); 
 					if("mivorio".equals(lastProtocol) || "tel".equals(lastProtocol) || "sms".equals(lastProtocol) || "smsto".equals(lastProtocol) || "mailto".equals(lastProtocol) || "geo".equals(lastProtocol) || "market".equals(lastProtocol) || "vnd.youtube".equals(lastProtocol)) {
 						launchable = true;
 					}
 				}
 				if (launchable) {
 					handleUrl(view, lastUri);
 				} else {
 					// If it can't be handled by our code, go back to last loaded
 					view.loadUrl(lastUrl);
 				}
 				return true;
 				
 			} else {
 				lastUrl = url;
 				return false;
 			}			
		}
		
		/**
		 * Entry point on API 24 and above; the request's Uri goes straight to handleUrl, so both
		 * overloads share one rule set.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.N)
        public boolean shouldOverrideUrlLoading(WebView view,
                WebResourceRequest request) {
			Uri uri = request.getUrl();
			return handleUrl(view, uri);
		}
		
		/**
		 * Older entry point; a null or empty URL is consumed (returns true) and recorded in
		 * lastUrl, so nothing loads.
		 */
		@Override 
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url == null || url.equals("")) {
				lastUrl = url;
				return true;
			} else {
				Uri uri = Uri.parse(url); 
				return handleUrl(view, uri);
			} 
		}
		
		/**
		 * Both error overloads route to one dialog helper with the failing URL, which decides
		 * whether the error concerns the main page.
		 */
		@Override
		@TargetApi(Build.VERSION_CODES.N)
		public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
			showNoConnectionDialog(view, req.getUrl().toString());
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			
			showNoConnectionDialog(view, failingUrl);
		}
		
    	/**
    	 * Reacts only when the failing URL equals currentUrl, so errors reported for other URLs,
    	 * such as sub-resources of the page, are ignored.
    	 */
    	private void showNoConnectionDialog(final WebView view, String failingUrl) {
        	
    		if(currentUrl != null && currentUrl.equals(failingUrl)) {
    		
    			// Blank the page right away
    			view.loadUrl("about:blank");
    			
    			// Loading about:blank leaves currentUrl unchanged because onPageStarted skips that
    			// URL, so Retry reloads the failed page; the dialog itself needs the activity
    			// resumed and not finishing.
    			if(resumed && !isFinishing()) {
    				
    				android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage953749.this); 
    				
    				builder.setTitle("No Internet connection");
    				builder.setMessage("Please check your connection and try again.");
    				
    				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
    		            @Override
    		            public void onClick(DialogInterface dialog, int which) {
    		            	if(currentUrl != null) {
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
		
		/**
		 * After a renderer crash the WebView is detached from its parent and destroyed, and
		 * returning true tells the system the app handled the crash; later code then sees webView
		 * as null.
		 */
		@Override
        public boolean onRenderProcessGone(WebView view,
                RenderProcessGoneDetail detail) {
			if(webView != null) {
				((android.view.ViewGroup) webView.getParent()).removeView(webView);
				webView.destroy();
				webView = null;
			}
            return true;
        }
		
		@Override
		public void onLoadResource(WebView view, String url) {
		} 
		
		@Override
		public WebResourceResponse shouldInterceptRequest (WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}
		
		/**
		 * Records the page being loaded as currentUrl, except about:blank, and expands the refresh
		 * item to show progress.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if(!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			startLoadingIndicator();
		}
		
		/**
		 * Ends the loading state, collapses the refresh item and syncs cookies.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;
			if(refreshItem != null) {
				android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			CookieSyncManager.getInstance().sync();
			if(url.equals("about:blank")) {
				// Clear the history
				// otherwise "about:blank" will appear between the original url and the target url
				// meaning that back could require 2 presses instead of one
				view.clearHistory();
			}
		}
	} 
	
	/**
	 * Handles storage quota and geolocation requests coming from page scripts.
	 */
	final class ChromeClient extends WebChromeClient { 

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize,
	            long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the page's estimated size, not the quota currently used; for an
			// estimate of 5 MB the new quota is 10 MB.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}
    	
		/**
		 * Geolocation off denies at once, and both permissions already held grants at once.
		 * Otherwise the callback and origin are saved and answered later, by the rationale
		 * dialog's cancel paths or by onRequestPermissionsResult. The last false argument asks the
		 * WebView not to remember the answer.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			//handle location requests
            if(geolocationEnabled) {
                
		        if(ActivityCompat.checkSelfPermission(Custompage953749.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
			        ActivityCompat.checkSelfPermission(Custompage953749.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                	// All permissions already granted, invoke callback
                	callback.invoke(origin, true, false);
                }
                else {
                	// Stored in fields because the answer arrives in a separate activity callback;
                	// only one pending prompt is held, so a newer prompt replaces an older one.
                	locationCallback = callback;
	                locationOrigin = origin;

	                // The rationale dialog appears when the system reports an earlier denial; its
	                // OK button starts the same permission request as the else branch below.
	                if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage953749.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
	                	ActivityCompat.shouldShowRequestPermissionRationale(Custompage953749.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
	                	
	                	// Permission was previously denied, show rationale
	                	String rationale = getString(R.string.location_permission_request);
	                	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
	                	    @Override
	                	    public void onClick(DialogInterface dialog, int button) {
	                	        switch (button){
	                	        case DialogInterface.BUTTON_POSITIVE:
	                	            //yes
	                            	ActivityCompat.requestPermissions(Custompage953749.this, locationPermissions, 1);
	                	            break;

	                	        case DialogInterface.BUTTON_NEGATIVE:
	                	            //no
	                        		locationCallback.invoke(locationOrigin, false, false);
	                            	break;
	                	        }
	                	    }
	                	};
			            DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
			                @Override
			                public void onCancel(DialogInterface dialog) {
			                	// If the user cancelled then inform the callback
			                	locationCallback.invoke(locationOrigin, false, false);
			                } 
			            };
	                	android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(Custompage953749.this);
	                	builder.setMessage(rationale)
	                	    .setPositiveButton(android.R.string.ok, listener)
	                	    .setNegativeButton(android.R.string.cancel, listener)
	                	    .setOnCancelListener(cancelListener)
	                	    .create()
	                	    .show();
	                }
	                else {
	                	// Permission has not been granted AND user has not checked don't ask again
	                	ActivityCompat.requestPermissions(Custompage953749.this, locationPermissions, 1);
	                }
                }
            }
            else {
            	callback.invoke(origin, false, false);
            }			
		}	 
	}

	/**
	 * True between onResume and onPause; gates the no-connection dialog.
	 */
	boolean resumed;
	/**
	 * Kept so onCreateOptionsMenu can show the indicator if the menu is built while a page is
	 * already loading.
	 */
	boolean loading = false;
	/**
	 * geolocationEnabled and zoomEnabled are read only in onCreate and by the geolocation prompt,
	 * so changing them later does not alter settings already applied.
	 */
	boolean geolocationEnabled = false;
	boolean zoomEnabled = true;
	private int lastIndex = -1;
	/**
	 * Last non-blank page started; used by refresh, the retry dialog and the error filter.
	 */
	private String currentUrl; 
	/**
	 * Selects the branch of handleUrl that sends non-internal links to outside apps instead of the
	 * WebView.
	 */
	boolean useExternalHandler = false;
	MenuItem refreshItem;
    
    private GeolocationPermissions.Callback locationCallback = null;
    private String locationOrigin = null;
    
    /**
     * Any other request code, or a reply with no pending prompt, goes to the superclass. An empty
     * grantResults array counts as denied; otherwise every entry must be granted. The pending
     * callback and origin are cleared after answering so a later reply cannot invoke it twice.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
    	            String permissions[], int[] grantResults) {
    	if(requestCode != 1 || locationCallback == null || locationOrigin == null) {
    		// Ignore unexpected requestCode or callback is missing
    		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    		return;
    	}
        
    	boolean allPermissionsGranted = false;
    	if (grantResults.length > 0) {
    		allPermissionsGranted = true;
    		
    	    for (int grantResult : grantResults) {
    	        if (grantResult != PackageManager.PERMISSION_GRANTED) {
    	            allPermissionsGranted = false;
    	            break;
    	        }
    	    }
    	}
        
        locationCallback.invoke(locationOrigin, allPermissionsGranted, false);
		locationCallback = null;
		locationOrigin = null;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // -1 marks the id as not yet resolved.
        if(activityId == -1) {
        	activityId = ActivityRegistry.getId(this);
        } 

        setToolbarTitle(R.string.Custompage953749_activity_title);
        
        // Creates the sync manager instance that onPageFinished, onPause and onResume later fetch
        // with getInstance.
        CookieSyncManager.createInstance(this);
        
        webView = findViewById(R.id.webView1);
        
        webView.setWebChromeClient(new ChromeClient());
        if(geolocationEnabled) {	
			webView.getSettings().setGeolocationEnabled(true);
        }         
        
        webView.setWebViewClient(new PageViewClient());

        // Enable javascript
        webView.getSettings().setJavaScriptEnabled(true);
        // Enable javascript to open windows
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Enable touch responsiveness
        webView.getSettings().setLightTouchEnabled(true);

        
        // Enable various storage types
        webView.getSettings().setDatabaseEnabled(true);
        String databasePath = "/data/data/" + getPackageName() + "/databases/";
        webView.getSettings().setDatabasePath(databasePath);
        webView.getSettings().setDomStorageEnabled(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
        
        // Applies on API level 8 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        
        // One flag drives zoom support, pinch controls, overview mode and wide viewport together,
        // while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled); 
		webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        

        // handle download requests        
		webView.setDownloadListener(new DownloadListener() {
		    // Downloads go to an app that can view the URL with its MIME type; if none exists, the
		    // URL is opened through IntentLauncher instead.
		    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
 
		        Intent i = new Intent(Intent.ACTION_VIEW);
		        i.setDataAndType(Uri.parse(url), mimetype);
		        try {
		        	startActivity(i);
		        } catch(ActivityNotFoundException ex) {
		        	IntentLauncher.openUrl(webView.getContext(), url);
		        } 
		    } 
		});
		
		// getStringExtra returns null when the extra is absent, which the check below treats like
		// an empty string.
		String initialUrl = "";
		Intent intent = getIntent();
		if(intent != null) {
			initialUrl = intent.getStringExtra("com.mivorio.dev585593.app554571.NAVIGATION_PAGE");
		}

		if(initialUrl != null && !initialUrl.equals("")) {
			initialUrl = "file:///android_asset/Custompage953749" + initialUrl;
			webView.loadUrl(initialUrl);
		}
		else if(savedInstanceState != null)  {
            webView.restoreState(savedInstanceState); 
        }         
		
		else {

	        webView.loadUrl(getString(R.string.Custompage953749_webview_content));
        }

		
		// Load the banner ad
		AdLoader.loadAd(this,
				  findViewById(R.id.contentAdLayout),
				  AdConfig.Placement.CONTENT,
				  false);
		
    } 
    
    /**
     * Repeats the banner load from onCreate when the superclass signals a delayed ad load.
     */
    @Override
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
    	

		// Load the banner ad
		AdLoader.loadAd(this,
				  findViewById(R.id.contentAdLayout),
				  AdConfig.Placement.CONTENT,
				  false);
		
    	
    }
      
    /**
     * The menu may be built after loading has begun, so the indicator is restarted here from the
     * loading flag.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        
        refreshItem = menu.findItem(R.id.refresh);
        if(loading) {
        	startLoadingIndicator();
        }
        
        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Does nothing until the menu exists; onCreateOptionsMenu covers that gap.
     */
    protected final void startLoadingIndicator() {
    	if(refreshItem != null) { 
    		android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
    	}
    }

    /**
     * Refresh loads currentUrl rather than the view's own URL, so after an error blank it returns
     * to the failed page; it does nothing once the WebView is destroyed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.refresh:
        	if(webView != null) {
	        	if(currentUrl != null) {
	    			webView.loadUrl(currentUrl);
	        	}
	        	else {
	        		// If there is no current Url then just reload the page
	        		webView.reload();
	        	}
        	} 
            return true;
        default: 
            return super.onOptionsItemSelected(item);
        }
    } 
     
    /**
     * The WebView's history goes into the same bundle that onCreate reads to restore it when no
     * navigation extra is given.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	if(webView != null) {
    		webView.saveState(outState);
    	}
    }
    
    /**
     * Calls a no-argument public WebView method by name through reflection, skipping it silently
     * if the method is missing or throws.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
           try {
              Method method = WebView.class.getMethod(methodName);
              method.invoke(webView);
           }
           catch (NoSuchMethodException ignored) {
           }
           catch (IllegalAccessException ignored) {
           }
           catch (InvocationTargetException ignored) {
           }
        }
     }
    
    /**
     * Pauses the WebView, stops cookie sync and clears resumed, which keeps the no-connection
     * dialog from opening while in the background.
     */
    public void onPause() {
    	super.onPause();
    	invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    } 
    
    public void onResume() {
    	super.onResume();
    	
    	invokeWebViewMethod("onResume");
    	
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }
    
    public void onDestroy() {
    	super.onDestroy();
    }
    
    public void onStart() {
    	super.onStart();
    }
    
    public void onStop() {
    	super.onStop();
    }
 
    /**
     * Back walks the WebView history first and leaves the activity only when there is none.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent ev) {
      if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
        webView.goBack();
        return true;
      }
      return super.onKeyDown(keyCode, ev);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }
    
    @Override
    public void onBackPressed() {
    	super.onBackPressed(); 
    }
}
