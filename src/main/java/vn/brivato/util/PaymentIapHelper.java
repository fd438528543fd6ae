package vn.brivato.util;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Entry point of in-app billing for the app: the code is the app code sent with each payment
 * report.
 */
public final class PaymentIapHelper {
	private Activity 			activity;
	private BillingHelper 		billingHelper = new BillingHelper();

	public PaymentIapHelper(Activity activity, String code) {
		this.activity = activity;
		HttpUtil.appCode = code;
	}

	public final void setup(List<String> skus, String base64Key) {
		billingHelper.setup(activity, base64Key, skus);
	}

	/**
	 * The clientId goes with the purchase as its developer payload and comes back as the user
	 * name in the payment report.
	 */
	public final void purchase(String code, String clientId) {
		billingHelper.purchase(activity, clientId, code);
	}

	public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return billingHelper.handleActivityResult(requestCode, resultCode, data);
	}
}
