/*
 * Fetches the first line of a URL's response on a background thread and passes it, lowercased, to
 * an optional callback on the UI thread. Network and read errors give an empty string instead of
 * an exception.
 */
package com.cyrevan.asyn;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.cocos2dx.callback.callbackUsing;

public class StringAsync extends AsyncTask<String,String,String>
{
	private callbackUsing _callback 	= null;
	/**
	 * Used in milliseconds as both the connect timeout and the read timeout.
	 */
	public int	HTTP_REQUEST_DELAY			= 5000;
	public int	ACTIVE_SMS_DELAY			= 3000;
	
	public StringAsync(callbackUsing callback)
	{
		_callback	= callback;
	}
	
	@Override
	protected String doInBackground(String... params) 
	{
		String get = "";
		
		// With no URL argument the task returns the empty string without any network call.
		if(params.length > 0)
		{
			get = requestDataFromUrl(params[0]);
		}
		
		return get;
	}
	
	@Override
	@SuppressLint("DefaultLocale")
	protected void onPostExecute(String result) 
    {
        super.onPostExecute(result);
        
        Log.e("Refresh", "result: " + result);
        // readLine returns null when the body is empty, so the callback is skipped. An error
        // result of "" still reaches the callback.
        if(result != null)
        {
        	if(_callback != null)
        	{
        		// Lowercasing uses the default locale, which is why the DefaultLocale lint warning
        		// is suppressed.
        		_callback.execute(result.toLowerCase());
        	}
        }
    }
	
	private String requestDataFromUrl(final String url)
	{
		Log.e("Refresh", "url: " + url);
		String result = "";
		
		try 
		{
			URL 				obj 			= new URL(url);
		    URLConnection 		conn 			= obj.openConnection();
		
		    conn.setConnectTimeout(HTTP_REQUEST_DELAY);
		    conn.setReadTimeout(HTTP_REQUEST_DELAY);
		    try (BufferedReader	in 				= new BufferedReader(new InputStreamReader(conn.getInputStream())))
		    {
		    	result = in.readLine();
		    }
		} 
		catch (IOException e)
		{
			result 	= "";
		}
		return result;
	}
}
