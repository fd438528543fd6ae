/*
 * Shows a full-screen web view with a game's rules page, read from an HTML file in the app's
 * assets. The constructor stores a game id. onCreate maps that id to an asset path through
 * getFileNameByGameID, reads the file as UTF-8 text with StreamToString and loads the text into
 * the web view as HTML. A back button closes the dialog through onBackPressed.
 */
package com.cyrevan.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.cyrevan.danhbaidoithuong.R;
import com.cyrevan.value.GlobalValue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

@SuppressLint("SetJavaScriptEnabled") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WebviewDialog extends Dialog {

	private WebView 	mWebview 		= null;
	private Context   	mContext 		= null;
	/**
	 * Game type id from the constructor, compared with the GlobalValue.TYPE_GAME_* constants when
	 * the asset file is picked.
	 */
	private int gameId 			= 0;
	private ImageButton mImageButton 	= null;
	
	public WebviewDialog(Context context,int value) {
		super(context,android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mContext = context;
		gameId = value;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		this.setContentView(R.layout.webview_activity);
		mWebview = (WebView) this.findViewById(R.id.webview1);
		mImageButton = (ImageButton) this.findViewById(R.id.btn_webview_back);
		mImageButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		WebSettings webSetting = mWebview.getSettings();
		webSetting.setJavaScriptEnabled(true);
	    webSetting.setDisplayZoomControls(true);
		//Load file noi dung
		String fileName = getFileNameByGameID(gameId);
		AssetManager am = mContext.getAssets();
		try {
            InputStream in = am.open(fileName, AssetManager.ACCESS_BUFFER);
            String html_content_in_string_format = StreamToString(in);
            in.close();
           
            mWebview.loadDataWithBaseURL(null,html_content_in_string_format, "text/html", "utf-8", null);
        }
        catch(IOException e) {
            e.printStackTrace();
        }
	}

	/**
	 * The equality tests run in order, so the first match wins. CANGUA, CARO, COTUONG, COTHE, COUP
	 * and CHAN all map to wb/wb_xito.html, and the literal 50 shares the TAIXIU page. Any
	 * unmatched id falls back to the XiDzach page. For example, an id equal to TYPE_GAME_POKER
	 * returns wb/Gamebai_Luatchoi_Game_Poker.html.
	 */
	public String getFileNameByGameID(int gameID){
		if(gameID == GlobalValue.TYPE_GAME_BACAY){
			return "wb/Gamebai_Luatchoi_Game_Bacay.html";
		}else if(gameID == GlobalValue.TYPE_GAME_BAUCUA){
			return "wb/Gamebai_Luatchoi_Game_Baucua.html";
		}else if(gameID == GlobalValue.TYPE_GAME_CANGUA){
			return "wb/wb_xito.html";
		}else if(gameID == GlobalValue.TYPE_GAME_CARO){
			return "wb/wb_xito.html";
		}else if(gameID == GlobalValue.TYPE_GAME_COTUONG){
			return "wb/wb_xito.html";
		}else if(gameID == GlobalValue.TYPE_GAME_COTHE){
			return "wb/wb_xito.html";	
		}else if(gameID == GlobalValue.TYPE_GAME_COUP){
			return "wb/wb_xito.html";
		}else if(gameID == GlobalValue.TYPE_GAME_CHAN){
			return "wb/wb_xito.html";
		}else if(gameID == GlobalValue.TYPE_GAME_LIENG){
			return "wb/Gamebai_Luatchoi_Game_Lieng.html";
		}else if(gameID == GlobalValue.TYPE_GAME_MAUBINH){
			return "wb/Gamebai_Luatchoi_Game_MauBinh.html";
		}else if(gameID == GlobalValue.TYPE_GAME_POKER){
			return "wb/Gamebai_Luatchoi_Game_Poker.html";
		}else if(gameID == GlobalValue.TYPE_GAME_SAMLOC){
			return "wb/Gamebai_Luatchoi_Game_Sam.html";
		}else if(gameID == GlobalValue.TYPE_GAME_XOCDIA){
			return "wb/Gamebai_Luatchoi_Game_Xocdia.html";
		}else if(gameID == GlobalValue.TYPE_GAME_TAIXIU || gameID == 50){
			return "wb/Gamebai_Luatchoi_Game_Taixiu.html";
		}else if(gameID == GlobalValue.TYPE_GAME_TALA){
			return "wb/Gamebai_Luatchoi_Game_TaLa.html";
		}else if(gameID == GlobalValue.TYPE_GAME_TLMN){
			return "wb/Gamebai_Luatchoi_Game_TienLenMienNam.html";
		}else if(gameID == GlobalValue.TYPE_GAME_XITO){
			return "wb/Gamebai_Luatchoi_Game_Xito.html";
		}else if(gameID == GlobalValue.TYPE_GAME_SOXO){
			return "wb/Gamebai_Luatchoi_Game_XoSo.html";
		}else if(gameID == GlobalValue.TYPE_GAME_XIZACH){
			return "wb/Gamebai_Luatchoi_Game_XiDzach.html";
		}else if(gameID == GlobalValue.TYPE_GAME_TLMN123){
			return "wb/Gamebai_Luatchoi_Game_TienLenMienNam123.html";
		}else if(gameID == GlobalValue.TYPE_GAME_XOCDIA2){
			return "wb/Gamebai_Luatchoi_Game_Xocdia2.html";
		}else if(gameID == GlobalValue.TYPE_GAME_TALA8LA){
			return "wb/Gamebai_Luatchoi_Game_TaLa8la.html";
		}
		return "wb/Gamebai_Luatchoi_Game_XiDzach.html";
	}

	/**
	 * Returns an empty string for a null stream. Otherwise it reads the stream to its end as
	 * UTF-8, up to 1024 characters at a time. It does not close the stream, so the caller must, as
	 * onCreate does.
	 */
	public static String StreamToString(InputStream in) throws IOException {
        if(in == null) {
            return "";
        }
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        int n;
        // Only the first n characters are written, because the last read may fill the buffer only
        // partly and the rest still holds characters from the previous read.
        while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
        }
        return writer.toString();
    }

}
