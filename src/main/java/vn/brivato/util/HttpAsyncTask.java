/*
 * Runs one HTTP request on an AsyncTask background thread and returns the response body through
 * HttpUtil.
 */
package vn.brivato.util;

import android.os.AsyncTask;

import java.util.List;

import org.apache.http.NameValuePair;

public final class HttpAsyncTask extends AsyncTask<Void, Void, String> {
    private String url = "";
    private List<NameValuePair> mNameValuePairs;
    private boolean shouldReadResponse;
    
    public HttpAsyncTask(String link, List<NameValuePair> nameValuePairs) {
    	url = link;
    	shouldReadResponse = true;
    	mNameValuePairs = nameValuePairs;
    }

    @Override
    protected final String doInBackground(Void... arg0) {
    	// Non-empty pairs give a form POST, and null or empty pairs give a GET on the bare url.
    	// This constructor always sets shouldReadResponse to true, so the result is the body, or
    	// "" on any failure.
    	return mNameValuePairs != null && mNameValuePairs.size() > 0 ? HttpUtil.postRequest(url, mNameValuePairs, shouldReadResponse) : HttpUtil.getRequest(url, shouldReadResponse);
    }
}
