/*
 * Runs in-app billing around one IabHelper. setup starts the helper, and SetupListener then
 * queries inventory; InventoryListener consumes any owned SKUs that are in skus. purchase leads to
 * PurchaseListener, which consumes purchases whose SKU is in skus, and every consume ends in
 * ConsumeListener. The listeners read activity, helper and skus directly and stop when helper is
 * null. setup must precede purchase.
 */
package vn.brivato.util;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Drives in-app billing: setup, purchase and consumption.
 */
public final class BillingHelper {
	/**
	 * Package-private so the listeners and ErrorToast can read it. Each purchase replaces it, so
	 * later toasts and reports use the newest activity.
	 */
	Activity activity;
	IabHelper helper;
	List skus;
	/**
	 * Each listener is created once per BillingHelper and shared by every flow.
	 */
	InventoryFinishedListener inventoryListener = new InventoryListener(this);
	PurchaseFinishedListener purchaseListener = new PurchaseListener(this);
	ConsumeFinishedListener consumeListener = new ConsumeListener(this);
	
	public final void setup(Activity activity, String dataEncoded, List skus) {
		this.activity = activity;
		helper = new IabHelper(this.activity, dataEncoded);
		this.skus = skus;
		helper.startSetup(new SetupListener(this));
	}

	public final void purchase(final Activity activity, final String payload, final String sku) {
		this.activity = activity;
		try {
			// Before setup, helper is null. The NullPointerException this raises is not caught
			// below, because only IllegalStateException is caught.
			helper.launchPurchaseFlow(this.activity, sku, "inapp", purchaseListener, payload);
		} catch (IllegalStateException e) {
			if (e.getMessage() != null) {
				showError(e.getMessage());
			} else {
				showError("Error purchase: Unknown reason. Please try again");
			}
		}	
	}
	
	void showError(String message) {
		activity.runOnUiThread(new ErrorToast(this, message));
	}
	
	/**
	 * Handle activity result.
	 *
	 * @param requestCode the request code
	 * @param resultCode the result code
	 * @param data the data
	 * @return true, if successful
	 */
	public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false when setup was never called.
		return helper == null ? false : helper.handleActivityResult(requestCode, resultCode, data);
	}
}
