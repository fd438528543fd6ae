/*
 * Static HTTP helpers built on Apache HttpClient. postRequest and getRequest each create a fresh
 * DefaultHttpClient, run one request, and read the body through readStream when asked. Errors are
 * printed instead of thrown, and the caller gets "", which is indistinguishable from an empty
 * body.
 */
package vn.brivato.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpUtil {
	/**
	 * Sent as the code field in purchase reports.
	 */
	public static String appCode = "RUBY";
	
	/**
	 * Get InApp Url Check.
	 *
	 * @return the in app url
	 */
	public static String getInAppUrl() {
		// Appends a fixed path ending in "?" to UrlConfig's base URL.
		return UrlConfig.getBaseUrl() + "payments.example" + "/inapp.php?";
	}
	
	private static String readStream(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;

		try {

			while ((line = reader.readLine()) != null) {
				// Each line gets "\n" appended, so a body of "ok" comes back as "ok\n". A read
				// error returns the text read so far, and the finally block closes the stream in
				// either case.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static String postRequest(String url, List<NameValuePair> nameValuePairs, boolean readResponse) {
		String result = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		try {
			// Form-encodes the pairs into the request body, for example code=RUBY&os=a&….
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			// With readResponse false, the request still runs, but the method returns "".
			if (readResponse) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					result = readStream(instream);
					instream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String getRequest(String url, boolean readResponse) {
		String result = "";
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpget = new HttpGet(url);
		try {
			HttpResponse response = httpclient.execute(httpget);
			if (readResponse) {
				HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream instream = entity.getContent();
					result = readStream(instream);
					instream.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
