/*
 * Robolectric tests of the static Cocos2dxCallback calls the game makes about the device. They
 * cover device info by numeric tag, install referrer storage, network state, fan page links, call
 * and SMS intents, vibration, the mobile data prompt, closing the keyboard, game rule pages and
 * handing a purchase to the game. Each test starts a fresh activity, and the intents it starts are
 * read back one at a time from its shadow.
 */
package com.cyrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import com.cyrevan.danhbaidoithuong.R;
import com.cyrevan.plugins.devicePlugin;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.cocos2dx.lib.Cocos2dxEditBoxDialog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The game's calls into Cocos2dxCallback for the device, links and screens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	private AppActivity app;

	@Before
	public void start() {
		app = Host.start(true).get();
	}

	private Intent started() {
		// Takes the oldest started intent off the shadow's queue, or null when none is left.
		return shadowOf(app).getNextStartedActivity();
	}

	private void referrer(String referrer) {
		// Sent as the Play Store sends its install referrer broadcast; idling lets the receiver
		// run.
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
		Host.idle();
	}

	@Test
	public void installReferrerStoresCpidAndInviter() {
		assertEquals("1", Cocos2dxCallback.getDeviceInfo("1"));
		referrer("cpid=7&player=abc");
		// A referrer with an empty cpid and a valueless player must not overwrite the values
		// stored before.
		referrer("cpid=&player");
		assertEquals("7", Cocos2dxCallback.getDeviceInfo("1"));
		assertEquals("abc", Cocos2dxCallback.getDeviceInfo("12"));
	}

	private static String hex(String algorithm, int length) throws Exception {
		// BigInteger drops leading zeros, so the width pads them back: a SHA-1 digest has 20
		// bytes, or 40 hex digits, and MD5 has 16 bytes, or 32.
		return String.format("%0" + length + "x", new BigInteger(1, MessageDigest.getInstance(algorithm).digest(Host.SIGNATURE)));
	}

	@Test
	public void deviceInfoAnswersEveryTag() throws Exception {
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
		phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		// With no SIM, tags 2 and 4 fall back to the literal unknow.
		assertEquals("unknow", Cocos2dxCallback.getDeviceInfo("2"));
		assertEquals("unknow", Cocos2dxCallback.getDeviceInfo("4"));
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		phone.setSimCountryIso("vn");
		phone.setNetworkCountryIso("vn");
		phone.setNetworkOperatorName("Viettel");
		phone.setNetworkOperator("45204");
		phone.setLine1Number("0901234567");
		// Taken before the calls, so tag 11's time can be checked from both sides.
		long before = System.currentTimeMillis();

		// Tag 0 is the secure Android id, 2 the SIM country and 4 the operator name; tags 3 and 10
		// both give the package.
		assertEquals("a1b2c3", Cocos2dxCallback.getDeviceInfo("0"));
		assertEquals("vn", Cocos2dxCallback.getDeviceInfo("2"));
		assertEquals(Host.PACKAGE, Cocos2dxCallback.getDeviceInfo("3"));
		assertEquals("Viettel", Cocos2dxCallback.getDeviceInfo("4"));
		assertEquals("1", Cocos2dxCallback.getDeviceInfo("5"));
		// Tags 7 to 9 come from the app's signature: SHA-1 hex, MD5 hex and Signature.hashCode.
		assertEquals(hex("SHA", 40), Cocos2dxCallback.getDeviceInfo("7"));
		assertEquals(hex("MD5", 32), Cocos2dxCallback.getDeviceInfo("8"));
		assertEquals(String.valueOf(new Signature(Host.SIGNATURE).hashCode()), Cocos2dxCallback.getDeviceInfo("9"));
		assertEquals(Host.PACKAGE, Cocos2dxCallback.getDeviceInfo("10"));
		long time = Long.parseLong(Cocos2dxCallback.getDeviceInfo("11"));
		assertTrue(time >= before && time <= System.currentTimeMillis());
		// Tag 12 is the inviter from the referrer, empty when none arrived; an unknown tag such as
		// 99 also gives an empty string.
		assertEquals("", Cocos2dxCallback.getDeviceInfo("12"));
		assertEquals("", Cocos2dxCallback.getDeviceInfo("99"));
		// getMCC gives the whole network operator string as set, all five digits here.
		assertEquals("45204", devicePlugin.getIntansce().getMCC());
		assertEquals("0901234567", devicePlugin.getIntansce().getPhoneNumber());
	}

	@Test
	public void isNetworkFollowsTheActiveNetwork() {
		assertEquals("1", Cocos2dxCallback.isNetwork());
		// A null active network reads as offline.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals("0", Cocos2dxCallback.isNetwork());
	}

	@Test
	public void openFanpageOpensTheUrl() {
		Cocos2dxCallback.openFanpage("https://fanpage.example/game");
		assertEquals("https://fanpage.example/game", started().getDataString());
	}

	@Test
	public void openFanpageForAppUsesTheFacebookAppWhenInstalled() {
		Cocos2dxCallback.openFanpageForApp("https://fanpage.example/game");
		assertEquals("https://fanpage.example/game", started().getDataString());

		ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.LoginActivity");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registering a launcher activity for the Facebook package makes the app look installed,
		// so the link is wrapped in its facewebmodal scheme.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(facebook);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(facebook, launcher);
		Cocos2dxCallback.openFanpageForApp("https://fanpage.example/game");
		assertEquals("fb://facewebmodal/f?href=https://fanpage.example/game", started().getDataString());
	}

	@Test
	public void callToHotlineCallsTheNumber() {
		Cocos2dxCallback.callToHotline("19001234");
		Intent call = started();
		// ACTION_CALL dials at once instead of opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:19001234", call.getDataString());
	}

	@Test
	public void showTopUpWritesTheSms() {
		Cocos2dxCallback.showTopUp("NAP 50", "8085", "");
		Intent sms = started();
		assertEquals("smsto:8085", sms.getDataString());
		assertEquals("NAP 50", sms.getStringExtra("sms_body"));
	}

	@Test
	public void vibratorVibrates() {
		Cocos2dxCallback.vibrator(300, 0);
		assertEquals(300, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
	}

	@Test
	public void open3GOpensWirelessSettingsOnlyOnOk() {
		Cocos2dxCallback.open3G();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button is labeled Cancel and starts nothing; the negative button, labeled
		// OK, opens the wireless settings.
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.idle();
		assertNull(started());

		Cocos2dxCallback.open3G();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.idle();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, started().getAction());
	}

	@Test
	public void closeKeyboardClosesTheEditBox() {
		// Showing the edit box brings up the soft keyboard, and closeKeyboard must hide both.
		Cocos2dxEditBoxDialog editBox = new Cocos2dxEditBoxDialog(app);
		editBox.show();
		InputMethodManager keyboard = app.getSystemService(InputMethodManager.class);
		assertTrue(shadowOf(keyboard).isSoftInputVisible());

		Cocos2dxCallback.closeKeyboard();

		assertFalse(shadowOf(keyboard).isSoftInputVisible());
		assertFalse(editBox.isShowing());
	}

	private String openRule(int gameId) {
		Cocos2dxCallback.openRule(gameId, 0);
		// The rules are loaded into the dialog's WebView as data, so their HTML is read back from
		// the shadow.
		WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.webview1);
		return shadowOf(page).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void openRuleShowsTheGamesRulesPage() {
		// Ids 1, 50 and 999 each load a page with its own heading, so the id picks the rules page.
		assertTrue(openRule(1).contains("<h1>Ba Cây</h1>"));
		assertTrue(openRule(50).contains("<h1>Tài Xỉu</h1>"));
		assertTrue(openRule(999).contains("<h1>Xì Dzách</h1>"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_webview_back).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void onPurchaseSuccessHandsThePurchaseToTheGame() {
		// The game gets the second argument, the user and the first argument, in that order; the
		// sku is not passed on.
		new Cocos2dxCallback(app).onPurchaseSuccess("info", "7", "player1", "bvipbuy099");
		assertTrue(Host.calls.contains("onPurchaseComplete(7, player1, info)"));
	}
}
