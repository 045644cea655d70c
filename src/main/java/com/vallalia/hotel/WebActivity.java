/*
 * In-app browser. onCreate reads the open type, URL, query and title from the bundle and
 * configures the QWebView. It then loads the page with GET for open type 0, or posts the query as
 * UTF-8 bytes for open type 1. The toolbar buttons and the back key move through the web view's
 * history. A Timer running WebRefreshTimerTask exists from onResume until onStop, and the web
 * view's state is saved and restored with the activity's state.
 */
package com.vallalia.hotel;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.view.QRelativeLayout;
import com.vallalia.hotel.view.QWebView;

import java.io.UnsupportedEncodingException;
import java.util.Timer;

import qunar.lego.compat.WebViewHelper;
import qunar.sdk.location.LocationService;

public class WebActivity extends BaseActivity {

	public String title;

    @InjectView(viewId = R.id.qrl_root)
	private QRelativeLayout rootLayout;

	@InjectView(viewId = R.id.webview)
	public QWebView webView;

	@InjectView(viewId = R.id.btnBack)
	public ImageView backButton;

	@InjectView(viewId = R.id.btnRefresh)
	public ImageView refreshButton;

	@InjectView(viewId = R.id.btnForward)
	public ImageView forwardButton;

	@InjectView(viewId = R.id.btnStop)
	public ImageView stopButton;

	@InjectView(viewId = R.id.progressBar)
	public ProgressBar progressBar;

	@InjectView(viewId = R.id.llControlBar)
	private LinearLayout controlBar;
	
	public String url;
	
	public String query;
	
	LocationService locationHelper;
	
	/**
	 * 0 loads url with GET and 1 posts query to it; any other value loads nothing.
	 */
	public int openType=0;
	
	/**
	 * Non-null only between onResume and onStop.
	 */
	public Timer refreshTimer = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browser);

		if(myBundle!= null){
			openType = myBundle.getInt("open_type_key");
			url = myBundle.getString("url");
			query = myBundle.getString("query");
            title = myBundle.getString("title");
		}
		

		setTitleBar(getString(R.string.app_name), true);
		
		backButton.setOnClickListener(new ActivityClickListener(this));
		refreshButton.setOnClickListener(new ActivityClickListener(this));
		forwardButton.setOnClickListener(new ActivityClickListener(this));
		stopButton.setOnClickListener(new ActivityClickListener(this));
		rootLayout.setGoneView(controlBar);

        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setJavaScriptEnabled(true);
		
        webView.getSettings().setDomStorageEnabled(true);
        WebSettings websettings = webView.getSettings();
        // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, kept under the app's cache
        // directory.
        websettings.setAppCacheMaxSize(8 * 1024 * 1024);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        WebViewHelper.setBuiltInZoomControls(webView);

		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		WebViewHelper.setGeolocationEnabled(webView, true);

        webView.setDownloadListener(new WebDownloadListener(this));

        webView.setWebViewClient(WebViewHelper.getViewClient(this));
		webView.setWebChromeClient(WebViewHelper.getChromeClient(this));
        
        CookieSyncManager.createInstance(this);

        // a POST goes to the url as passed in, before the default is applied
        String requestUrl = url;
	    
	    settleUrl();

        setTitleBar(getString(R.string.app_name), true);
        // The title bar's back button goes through CloseClickListener rather than through web
        // history.
        mTitleBar.setBackButtonClickListener(new ActivityClickListener(new CloseClickListener(this)));

        if(openType == 0){
        	webView.loadUrl(url);
        }else if(openType ==1){
        	try{
	        	// A null query posts an empty body.
	        	byte[] data = query != null ? query.getBytes("utf-8"): "".getBytes("UTF-8");
	        	webView.postUrl(requestUrl, data);
        	}catch(UnsupportedEncodingException ex){
        		ex.printStackTrace();
        	}
        }
        ElapsedClock.constantZero2();
    }

    @Override
    protected Handler.Callback genCallback() {
        return new WebMessageCallback(this);
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
        // Only a visible web view is resumed.
        if (webView != null && webView.getVisibility() == View.VISIBLE) {
            webView.onResume();
        }
        // Created once per start: the first run comes after 200 ms, then one every 140 ms.
        if (refreshTimer == null){
        	refreshTimer = new Timer();
        	refreshTimer.schedule(new WebRefreshTimerTask(this), 200, 140);
        }

    }
    
    @Override
    protected void onPause() {
    	super.onPause();
        webView.onPause();
        // Cookie syncing stops while the activity is paused.
        CookieSyncManager.getInstance().stopSync();
	}

	private void settleUrl(){
	  
	    // A null or empty url falls back to a fixed default page; onClick calls this again so url
	    // is non-empty before any button acts.
	    if(url == null || url.length() ==0){
	        url = "http://m.travel.example/place.jsp?bd_source=androidClient";
	    }
	}
	
	@Override
    public void onClick(View v) {
	    super.onClick(v);
	    
	    settleUrl();
	    
		// Back and forward act only when history exists in that direction; otherwise the tap does
		// nothing.
		if (v.getId() == backButton.getId() && webView.canGoBack()) {
			webView.goBack();
		} else if (v.getId() == refreshButton.getId()) {
			webView.reload();
            ElapsedClock.constantZero2();
		} else if (v.getId() == forwardButton.getId() && webView.canGoForward()) {
			webView.goForward();
		} else if (v.getId() == stopButton.getId()) {
			webView.stopLoading();
		} 
	}

	@Override
	public void onBackPressed() {
	    // The back key walks web history first and leaves the activity only when none is left.
	    if (webView.canGoBack()) {
            webView.goBack();
        } else {
        	super.onBackPressed();
        }
	}
	
	@Override
	public void finish() {
		super.finish();
		// The exit animation slides the screen out to the bottom.
		overridePendingTransition(0, R.anim.ptr_slide_out_to_bottom);
	}
	

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        webView.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        webView.saveState(outState);
    }


	@Override
	protected void onDestroy() {
		try {
			// The view is blanked, hidden and detached before destroy. Any Throwable is swallowed,
			// so super.onDestroy in finally still runs.
			webView.loadData("", "text/html", "utf-8");
			webView.setVisibility(View.GONE);
			rootLayout.removeView(webView);
			webView.destroy();
		} catch (Throwable e) {
		} finally {
			super.onDestroy();
		}
	}

    @Override
    protected void onStop() {
        super.onStop();
    	try{
    		if(refreshTimer != null){
    			// Nulling the timer lets the next onResume create a new one, since a cancelled
    			// Timer can't schedule tasks again.
    			refreshTimer.cancel();
    			refreshTimer = null;
    		}
    	}catch(Throwable ex){
    	}
    }

    @Override
    public void setTitleText(String title) {
        // Guards against a title change arriving before the title bar exists.
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }
}
