/*
 * Robolectric tests of in-app billing against a fake billing service and a local server that takes
 * the payment reports. At start-up an item bought earlier is consumed and reported, and without
 * the Play Store the setup failure shows as a toast. A purchase from the game fails while the fake
 * service is unpaid, and is consumed and reported once it is paid. The paid flag is static, so it
 * is reset after each test.
 */
package com.cyrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.provider.Settings;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** In-app billing from the start and the game's purchaseItem; the test's server is the payment server. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	@Before
	public void paymentServer() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		Host.serve("/inapp.php", 200, "1");
	}

	@After
	public void unpaid() {
		InAppBillingService.setPaid(false);
	}

	/** The Play Store's purchase screen answers the buy intent, as the user would. */
	private static ShadowActivity purchaseScreen(PendingIntent buyIntent) {
		// Starts the fake purchase screen from the buy intent's saved intent; its result code and
		// intent then stand as the store's answer.
		return shadowOf(Robolectric.buildActivity(InAppBillingService.PurchaseScreen.class, shadowOf(buyIntent).getSavedIntent()).create().get());
	}

	private static String report() {
		// The report arrives asynchronously, so the test waits for it before reading.
		Host.await(() -> Host.requests.stream().anyMatch(r -> r.startsWith("POST /inapp.php")));
		return Host.requests.stream().filter(r -> r.startsWith("POST /inapp.php")).findFirst().get();
	}

	@Test
	public void startConsumesAndReportsAnItemOwnedFromBefore() throws Exception {
		IInAppBillingService store = IInAppBillingService.Stub.asInterface(Robolectric.setupService(InAppBillingService.class).onBind(null));
		InAppBillingService.setPaid(true);
		// Buying through the store before start-up leaves an owned, unconsumed item whose payload
		// is player9.
		purchaseScreen(store.getBuyIntent(3, Host.PACKAGE, "bvipbuy499", "inapp", "player9").getParcelable("BUY_INTENT"));

		Host.start(true);

		String report = report();
		// The report fields: app code, an os marker, the payload as the user, the sku, an order id
		// prefix, the package and the device id.
		for (String field : new String[] {"code=CYREVAN", "os=a", "usn=player9", "sku=bvipbuy499", "order=GPA.", "pack=" + Host.PACKAGE, "devices=a1b2c3"}) {
			assertTrue(report, report.contains(field));
		}
		// An empty owned list shows that the start-up consume happened.
		assertTrue(store.getPurchases(3, Host.PACKAGE, "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
	}

	@Test
	public void startWithoutPlayStoreShowsTheSetupProblem() {
		Host.start(false);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: Problem setting up in-app billing"));
	}

	private void purchase(Activity app) {
		Cocos2dxCallback.purchaseItem("bvipbuy099", "player1", "1");
		ShadowActivity.IntentSenderRequest request = shadowOf(app).getLastIntentSenderRequest();
		assertNotNull(request);
		ShadowActivity screen = purchaseScreen(((RoboIntentSender) request.intentSender).getPendingIntent());
		// Passes the screen's result to the activity as the system would, then lets the billing
		// work finish.
		shadowOf(app).callOnActivityResult(request.requestCode, screen.getResultCode(), screen.getResultIntent());
		Host.settle();
	}

	@Test
	public void purchaseItemUnpaidFailsAndPaidIsConsumedAndReported() {
		AppActivity app = Host.start(true).get();
		purchase(app);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: Error purchasing"));
		// A failed purchase sends no POST at all.
		assertFalse(Host.requests.stream().anyMatch(r -> r.startsWith("POST")));

		InAppBillingService.setPaid(true);
		purchase(app);
		String report = report();
		assertTrue(report, report.contains("usn=player1") && report.contains("sku=bvipbuy099"));
	}
}
