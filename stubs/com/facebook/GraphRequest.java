// Stand-in for the Facebook SDK: a Graph API request, asked over HTTP at http://graph.facebook.com off the main thread
// and answered on it.
package com.facebook;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	final AccessToken accessToken;
	final String graphPath;
	Bundle parameters;
	Callback callback;

	public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.accessToken = accessToken;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, final GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "/me", null, HttpMethod.GET, new Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				callback.onCompleted(response.getJSONObject(), response);
			}
		});
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void executeAsync() {
		final Handler mainThread = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final GraphResponse response = execute();
				mainThread.post(new Runnable() {
					@Override
					public void run() {
						callback.onCompleted(response);
					}
				});
			}
		}, "GraphRequest").start();
	}

	/** A path that is already a whole URL, as paging.next is, is asked as it stands. */
	private GraphResponse execute() {
		Uri.Builder url = Uri.parse(graphPath.startsWith("http") ? graphPath : "http://graph.facebook.com" + graphPath).buildUpon();
		for (String key : parameters.keySet()) {
			url.appendQueryParameter(key, parameters.getString(key));
		}
		// Unlike the SDK, this stub ignores httpMethod and always asks by GET over plain HTTP,
		// where the SDK uses HTTPS.
		if (accessToken != null && !graphPath.startsWith("http")) {
			url.appendQueryParameter("access_token", accessToken.getToken());
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url.build().toString()).openConnection();
			InputStream body = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			JSONObject json = new JSONObject(new Scanner(body, "UTF-8").useDelimiter("\\A").next());
			JSONObject error = json.optJSONObject("error");
			return error != null ? new GraphResponse(this, null, new FacebookRequestError(error.optString("message")))
					: new GraphResponse(this, json, null);
		} catch (Exception e) {
			return new GraphResponse(this, null, new FacebookRequestError(e.toString()));
		}
	}
}
