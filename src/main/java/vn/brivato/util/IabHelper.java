/*
 * Binds to the Play Store's billing service and checks in-app billing support, then reads owned
 * items, starts purchases and consumes them. startSetup must succeed before launchPurchaseFlow,
 * which throws otherwise; it also sets the service field that every later call uses. Each service
 * call runs on a new thread, and its result reaches the listener through a handler on the main
 * looper. A purchase spans two calls: launchPurchaseFlow keeps its listener in purchaseListener,
 * and the activity must pass its result to handleActivityResult to answer that listener.
 */
package vn.brivato.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

/**
 * Talks to the Play Store's billing service (version 3). Calls to the service run off the main
 * thread; every listener is answered on the main thread.
 */
public final class IabHelper {
	/**
	 * Billing API version sent with every service call.
	 */
	static final int 				API_VERSION 		= 3;
	/**
	 * Marks the purchase screen's result so handleActivityResult can tell it apart from other
	 * activity results.
	 */
	static final int 				REQUEST_CODE 		= 10001;
	static final String 			ITEM_TYPE_INAPP 	= "inapp";

	Context 						context;
	IInAppBillingService 			service;
	boolean 						setupDone 			= false;
	PurchaseFinishedListener 		purchaseListener;
	/**
	 * Tied to the main looper, so listeners run on the UI thread whichever thread finished the
	 * work.
	 */
	Handler 						handler 			= new Handler(Looper.getMainLooper());

	public IabHelper(Context context, String base64PublicKey) {
		// Keeps the application context, so the helper holds no reference to the activity that was
		// passed in.
		this.context = context.getApplicationContext();
	}

	/**
	 * Binding is asynchronous: the support check starts only when onServiceConnected fires. The
	 * listener is answered from there, or at once if binding fails.
	 */
	public final void startSetup(final SetupFinishedListener listener) {
		ServiceConnection serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, final IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				background(new Runnable() {
					@Override
					public void run() {
						// Starts as the unavailable result, so a null binder still reports a
						// failure.
						IabResult result = unavailable();
						try {
							if (service != null) {
								int response = service.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
								// A non-zero store response becomes the result code, so the
								// listener can see why the check failed.
								result = response == 0 ? new IabResult(0, "Setup successful.") : new IabResult(response, "Error checking for billing v3 support.");
							}
						} catch (RemoteException e) {
							result = new IabResult(-1001, "RemoteException while setting up in-app billing.");
						}
						// Set before the listener is posted, so a launchPurchaseFlow made from
						// onSetupFinished sees that setup succeeded.
						setupDone = result.isSuccess();
						final IabResult finalResult = result;
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.onSetupFinished(finalResult);
							}
						});
					}
				});
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// A dropped connection leaves no binder until onServiceConnected runs again.
				service = null;
			}
		};

		// The explicit package ties the bind to the Play Store app, because newer Android versions
		// reject implicit service intents.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// A false return means no connection will follow, so the listener is answered here on the
		// calling thread.
		if (!context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
			listener.onSetupFinished(unavailable());
		}
	}

	/**
	 * Passes a null continuation token and reads only the one response it gets back.
	 */
	public final void queryInventoryAsync(final InventoryFinishedListener listener) {
		background(new Runnable() {
			@Override
			public void run() {
				final Inventory inventory = new Inventory();
				IabResult result;
				try {
					Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
					// This message only matters on failure; on success the result is replaced
					// below.
					result = new IabResult(owned.getInt("RESPONSE_CODE"), "Error refreshing inventory (querying owned items).");
					if (result.isSuccess()) {
						// Each JSON entry becomes a Purchase keyed by its sku, and a later entry
						// with the same sku replaces an earlier one. An entry that fails to parse
						// turns the whole result into the JSON error, with the inventory holding
						// only the entries parsed before it.
						for (String data : owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST")) {
							Purchase purchase = new Purchase(data);
							inventory.purchases.put(purchase.sku, purchase);
						}
						result = new IabResult(0, "Inventory refresh successful.");
					}
				} catch (RemoteException e) {
					result = new IabResult(-1001, "Remote exception while refreshing inventory.");
				} catch (JSONException e) {
					result = new IabResult(-1002, "Error parsing JSON response while refreshing inventory.");
				}
				final IabResult finalResult = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The inventory is passed even on failure, then empty or partly filled.
						listener.onQueryInventoryFinished(finalResult, inventory);
					}
				});
			}
		});
	}

	/**
	 * Opens the Play Store's purchase screen; its answer comes back through handleActivityResult.
	 */
	public final void launchPurchaseFlow(Activity act, String sku, String itemType, PurchaseFinishedListener listener, String extraData) {
		// Throws before any service call if setup has not succeeded.
		if (!setupDone) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: launchPurchaseFlow");
		}
		try {
			// extraData is sent to the store as the developer payload and comes back inside the
			// purchase JSON.
			Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, itemType, extraData);
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response != 0) {
				// Failures before the screen opens answer the listener at once, on the calling
				// thread, with a null purchase.
				listener.onPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}
			PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
			// Stored only when a screen is really launched, and a later launch replaces it.
			purchaseListener = listener;
			// The request code is what lets handleActivityResult claim this screen's result.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
		} catch (SendIntentException e) {
			listener.onPurchaseFinished(new IabResult(-1004, "Failed to send intent."), null);
		} catch (RemoteException e) {
			listener.onPurchaseFinished(new IabResult(-1001, "Remote exception while starting purchase flow"), null);
		}
	}

	/**
	 * Returns false for a request code of another part of the app.
	 */
	public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) {
			return false;
		}
		// Cancel gives -1005 and any other result code gives -1006. Only RESULT_OK with a store
		// response of 0 can become success, and a missing RESPONSE_CODE extra counts as 0. For
		// example, RESULT_OK with RESPONSE_CODE 7 stays at -1006.
		IabResult result = resultCode == Activity.RESULT_CANCELED ? new IabResult(-1005, "User canceled.") : new IabResult(-1006, "Problem purchasing item.");
		Purchase purchase = null;
		if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("RESPONSE_CODE", 0) == 0) {
			try {
				purchase = new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"));
				result = new IabResult(0, "Success");
			} catch (JSONException e) {
				result = new IabResult(-1002, "Failed to parse purchase data.");
			}
		}
		// purchaseListener stays null until a screen has been launched; the result is still
		// claimed by returning true.
		if (purchaseListener != null) {
			purchaseListener.onPurchaseFinished(result, purchase);
		}
		return true;
	}

	/**
	 * Consumes by the purchase token and hands the same Purchase back with the store's response
	 * code.
	 */
	public final void consumeAsync(final Purchase purchase, final ConsumeFinishedListener listener) {
		background(new Runnable() {
			@Override
			public void run() {
				IabResult result;
				try {
					int response = service.consumePurchase(API_VERSION, context.getPackageName(), purchase.purchaseToken);
					result = new IabResult(response, (response == 0 ? "Successful consume of sku " : "Error consuming sku ") + purchase.sku);
				} catch (RemoteException e) {
					result = new IabResult(-1001, "Remote exception while consuming. PurchaseInfo: " + purchase);
				}
				final IabResult finalResult = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onConsumeFinished(purchase, finalResult);
					}
				});
			}
		});
	}

	/**
	 * Response 3 is used both when binding fails and when the binder is null.
	 */
	private static IabResult unavailable() {
		return new IabResult(3, "Billing service unavailable on device.");
	}

	/**
	 * Each call gets its own thread, so calls made together can finish in any order.
	 */
	private void background(Runnable work) {
		new Thread(work, "IabHelper").start();
	}
}
