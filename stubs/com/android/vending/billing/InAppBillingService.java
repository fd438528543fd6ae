// Stand-in for the Play Store's billing service and its purchase screen. It keeps the items each
// app owns until they are consumed. The purchase screen answers unpaid (canceled) unless a test
// has called setPaid(true); paid, it answers with the purchase data and the item is owned.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class InAppBillingService extends Service {
	private static final Map<String, JSONObject> owned = new ConcurrentHashMap<String, JSONObject>();
	private static boolean paid = false;

	public static void setPaid(boolean value) {
		paid = value;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IInAppBillingService.Stub() {
			@Override
			public int isBillingSupported(int apiVersion, String packageName, String type) {
				return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
			}

			@Override
			public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
				ArrayList<String> data = new ArrayList<String>();
				for (JSONObject purchase : ownedBy(packageName)) {
					data.add(purchase.toString());
				}
				Bundle bundle = new Bundle();
				bundle.putInt("RESPONSE_CODE", 0);
				// Unlike the Play Store, this bundle has no INAPP_PURCHASE_ITEM_LIST or
				// INAPP_DATA_SIGNATURE_LIST, and the type and continuation token are ignored.
				bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
				return bundle;
			}

			@Override
			public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
				Bundle bundle = new Bundle();
				for (JSONObject purchase : ownedBy(packageName)) {
					if (sku.equals(purchase.optString("productId"))) {
						bundle.putInt("RESPONSE_CODE", 7); // item already owned
						return bundle;
					}
				}
				Intent screen = new Intent(InAppBillingService.this, PurchaseScreen.class)
						.putExtra("packageName", packageName)
						.putExtra("productId", sku)
						.putExtra("developerPayload", developerPayload);
				bundle.putInt("RESPONSE_CODE", 0);
				bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, screen,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
				return bundle;
			}

			@Override
			public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
				return owned.remove(purchaseToken) != null ? 0 : 8; // 8: item not owned
			}
		};
	}

	private static List<JSONObject> ownedBy(String packageName) {
		List<JSONObject> purchases = new ArrayList<JSONObject>();
		for (JSONObject purchase : owned.values()) {
			if (packageName.equals(purchase.optString("packageName"))) {
				purchases.add(purchase);
			}
		}
		return purchases;
	}

	public static class PurchaseScreen extends Activity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			if (paid) {
				Intent request = getIntent();
				Map<String, String> purchase = new HashMap<String, String>();
				purchase.put("orderId", "GPA." + UUID.randomUUID());
				purchase.put("purchaseToken", UUID.randomUUID().toString());
				for (String key : new String[] {"packageName", "productId", "developerPayload"}) {
					purchase.put(key, request.getStringExtra(key));
				}
				JSONObject data = new JSONObject(purchase);
				owned.put(purchase.get("purchaseToken"), data);
				setResult(RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
						.putExtra("INAPP_PURCHASE_DATA", data.toString()).putExtra("INAPP_DATA_SIGNATURE", ""));
			} else {
				setResult(RESULT_CANCELED);
			}
			finish();
		}
	}
}
