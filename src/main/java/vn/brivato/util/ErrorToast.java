/*
 * Runnable that BillingHelper.showError posts to the UI thread. It shows a long toast, prefixed
 * "Error: ", on the owner's current activity.
 */
package vn.brivato.util;

import android.widget.Toast;

final class ErrorToast implements Runnable {
	final BillingHelper owner;
	private final String message;
	
	ErrorToast(BillingHelper owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void run() {
		Toast.makeText(owner.activity, "Error: " + message, Toast.LENGTH_LONG).show();
	}
}
