/*
 * Finishes a consume started by PurchaseListener or InventoryListener. On success it posts the
 * purchase details to the in-app URL and waits for the reply; on failure it shows an error toast.
 */
package vn.brivato.util;

import android.app.Activity;

import com.cyrevan.plugins.devicePlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

//Called when consumption is complete
final class ConsumeListener implements ConsumeFinishedListener {
	final BillingHelper owner;

	ConsumeListener(BillingHelper owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onConsumeFinished(Purchase purchase, IabResult result) {
	    // If we've been disposed of in the meantime, quit.
	    if (owner.helper == null) return;

	    if (result.isSuccess()) {
	    	// The developer payload is sent to the server as usn. It holds whatever payload the
	    	// purchase flow was given.
	    	String usn = purchase.developerPayload;
	    	String sku = purchase.sku;
	    	String order = purchase.orderId;
	    	String pack = purchase.packageName;
	    	
	    	// Report the consumed purchase to the server
	    	Activity activity = owner.activity;
	    	String url = HttpUtil.getInAppUrl();
	    	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	    	// Sends the app code, os "a", the payload, sku, order id, package name and device id
	    	// as form fields. Because the list is non-empty, HttpAsyncTask uses POST.
	    	nameValuePairs.add(new BasicNameValuePair("code", HttpUtil.appCode));
			nameValuePairs.add(new BasicNameValuePair("os", "a"));
			nameValuePairs.add(new BasicNameValuePair("usn", usn));
			nameValuePairs.add(new BasicNameValuePair("sku", sku));
			nameValuePairs.add(new BasicNameValuePair("order", order));
			nameValuePairs.add(new BasicNameValuePair("pack", pack));
	    	nameValuePairs.add(new BasicNameValuePair("devices", devicePlugin.getIntansce(activity).getDeviceId()));
			HttpAsyncTask httpTask = new HttpAsyncTask(url, nameValuePairs);
            
            String response = "";
			try {
				// execute().get() blocks this callback's thread until the request ends. The reply
				// is trimmed because readStream appends "\n" to every line. Interrupt and
				// execution failures are only printed.
				response = httpTask.execute().get();
				if (response != null) {
					response = response.trim();
				}
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			} catch (ExecutionException e1) {
				e1.printStackTrace();
			}

        } else {
        	owner.showError("Error while consuming: " + result);
        }
	}
}
