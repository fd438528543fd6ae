/*
 * Shows a full-screen web view that loads the given URL with JavaScript, automatic windows,
 * multiple windows and plugins enabled, plus a loading animation. When the start page first
 * finishes, mWebViewClient posts a fixed URL-encoded body back to the same URL and then asks the
 * page to run its onSearchCoinHistory function. The mPosted flag limits that post to one per
 * dialog instance.
 */
package com.cyrevan.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.cyrevan.danhbaidoithuong.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint("SetJavaScriptEnabled") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WebViewFCDialog extends Dialog {
	/**
	 * The constructor replaces this default with its url argument before any page loads.
	 */
	private String mUrlWebsite = "http://gamewin.example:9080/";
	private WebView mWebview = null;
	private ImageView mLoading = null;
	private Context mContext = null;
	/**
	 * Set on the first finish of the start page and never reset, so later finishes at that URL do
	 * not post again.
	 */
	private boolean mPosted = false;
	 /**
	  * Has no overrides, so the web view gets WebChromeClient's default behaviour.
	  */
	 private WebChromeClient mWebViewChrome = new WebChromeClient(){
		 
	 };
	 
	 private WebViewClient mWebViewClient = new WebViewClient(){
		 public void onPageFinished(WebView view, String url) {
			 mLoading.setVisibility(View.INVISIBLE);
			
			 // The post's own page finishes at the same URL, so the start page is posted only once.
			 if(url.equals(mUrlWebsite) && !mPosted){
			    mPosted = true;
			    String postData = null;
                try {
                        postData = URLEncoder.encode("demouser01","UTF-8");
                } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                }
                
                // The encoded string's bytes become the POST body sent to the start URL. The
                // javascript: URL that follows asks the web view to call onSearchCoinHistory in
                // the page.
                mWebview.postUrl(url,postData.getBytes());
                mWebview.loadUrl("javascript:onSearchCoinHistory();");
			 }
					
		 };
	 };
	 
	public WebViewFCDialog(Context context,String url) {
		super(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mContext = context;
		mUrlWebsite = url;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		this.setContentView(R.layout.webview_fullscreen);
		mWebview = (WebView) this.findViewById(R.id.webview_fc_1);
		mLoading = (ImageView) this.findViewById(R.id.webview_fc_loading);
		AnimationDrawable frameAnimation = (AnimationDrawable) mLoading.getDrawable();
		frameAnimation.setCallback(mLoading);
        frameAnimation.setVisible(true, true);
        frameAnimation.start();
		WebSettings webSetting = mWebview.getSettings();
		webSetting.setJavaScriptEnabled(true);
	    webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
	    webSetting.setDisplayZoomControls(true);
	    webSetting.setPluginState(PluginState.ON);
	    webSetting.setSupportMultipleWindows(true);
		webSetting.setAllowFileAccess(true);
		webSetting.setDefaultTextEncodingName("UTF-8");
		// Cache and history are cleared before the first load, so the page is fetched fresh
		// instead of being served from earlier visits.
		mWebview.clearCache(true);
		mWebview.clearHistory();
		mWebview.setWebChromeClient(mWebViewChrome);
		mWebview.setWebViewClient(mWebViewClient);
		mWebview.loadUrl(mUrlWebsite);
		mLoading.setVisibility(View.VISIBLE);
	}

}
