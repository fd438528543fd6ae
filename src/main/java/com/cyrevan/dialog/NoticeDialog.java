/*
 * Shows a full-screen list of notices fetched as JSON from a given URL, and opens a tapped
 * notice's link in a web view on the same screen. onCreate starts a StringAsync download, and its
 * callback hands the response text to onExecuteNotice. onExecuteNotice parses each entry into a
 * noticeObj and fills the list through NoticeAdapter. The list and the web view swap visibility: a
 * tap hides the list and shows the page, and back restores the list before the dialog itself
 * closes. A frame-animated loading image stays visible until the list is built or a page finishes
 * loading.
 */
package com.cyrevan.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyrevan.adapter.NoticeAdapter;
import com.cyrevan.asyn.StringAsync;
import com.cyrevan.danhbaidoithuong.R;
import com.cyrevan.obj.noticeObj;

import java.util.ArrayList;

import org.cocos2dx.callback.callbackUsing;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeDialog extends Dialog {
	
	private ListView	mListview = null;
	private ImageView	mLoadImg = null;
	private WebView 	mWebview = null;
	private Context   	mContext = null;
	private ImageButton mImageButton = null;
	private String      mUrlWebsite = null;
	
	public NoticeDialog(Context context,String url) {
		super(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mContext = context;
		mUrlWebsite = url;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before content is added, so this comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		this.setContentView(R.layout.notice_activity);
		mListview = (ListView) this.findViewById(R.id.lvNotice);
		mLoadImg = (ImageView) this.findViewById(R.id.ivLoading);
		mWebview = (WebView) this.findViewById(R.id.webview2);
		mImageButton = (ImageButton) this.findViewById(R.id.btn_listview_back);
		mLoadImg.setVisibility(View.VISIBLE);
		mWebview.setVisibility(View.INVISIBLE);
		mWebview.setWebViewClient(mWebViewClient);
		mWebview.requestFocus();	
		// The cast expects the layout to give the loading image an AnimationDrawable, and
		// setVisible(true, true) restarts its frames from the first one.
		AnimationDrawable frameAnimation = (AnimationDrawable) mLoadImg.getDrawable();
		frameAnimation.setCallback(mLoadImg);
        frameAnimation.setVisible(true, true);
        frameAnimation.start();
        mImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
        new StringAsync(new callbackUsing(){
        			public void execute(String obj) {
        				super.execute(obj);
        					Log.e("Refresh",obj);
        					try {
        						// On a malformed response the JSONException leads to
        						// onBackPressed, which closes the dialog because the web view is
        						// still invisible at this point.
        						onExecuteNotice(obj);
        					} catch (JSONException e) {
        						e.printStackTrace();
        						onBackPressed();
        					}
        			}
        		}).execute(mUrlWebsite);
	}
	
	@Override
	public void onBackPressed() {
		// Back first returns from a notice page to the list, and it dismisses the dialog only when
		// the list is showing.
		if(mWebview.getVisibility() == View.VISIBLE){
			mWebview.setVisibility(View.INVISIBLE);
			mListview.setVisibility(View.VISIBLE);
		}else{
			super.onBackPressed();
		}
	}
	  
	/**
	 * An empty response dismisses the dialog. Otherwise each array element needs id as a numeric
	 * string, plus created, title and url_link. For example, [{"id":"3",...}] yields one noticeObj
	 * with id 3.
	 */
	private void onExecuteNotice(String obj) throws JSONException {
		if(obj.length() != 0){
			mLoadImg.setVisibility(View.INVISIBLE);
			ArrayList<noticeObj> listNotice = new ArrayList<noticeObj>();
			JSONArray jsonArr = new JSONArray(obj);
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject jsonObj = jsonArr.getJSONObject(i);
				int id = Integer.parseInt(jsonObj.getString("id"));
				String time = jsonObj.getString("created");
				String title = jsonObj.getString("title");
				String url_link = jsonObj.getString("url_link");
				listNotice.add(new noticeObj(id,title,url_link,time));
			}
			//Set adapter
			NoticeAdapter listAdapter = new NoticeAdapter(mContext, R.layout.notice_item,listNotice);
			mListview.setAdapter(listAdapter);
			listAdapter.notifyDataSetChanged();
			//listener
			listAdapter.setOnClick(new callbackUsing(){
					// The adapter passes in the tapped notice's link, and the loading image shows
					// again until mWebViewClient reports that the page has finished.
					public void execute(String obj) {
						super.execute(obj);
						mLoadImg.setVisibility(View.VISIBLE);
						mWebview.clearView();
						mWebview.loadUrl(obj);
						mListview.setVisibility(View.INVISIBLE);
						mWebview.setVisibility(View.VISIBLE);
					}
			});
		}else{
			onBackPressed();
		}
	}
	
	private WebViewClient mWebViewClient = new WebViewClient(){
		public void onPageFinished(WebView view, String url) {
			mLoadImg.setVisibility(View.INVISIBLE);
		};
	};

}
