/*
 * Drives the game's Google sign-in under Robolectric and checks what reaches the game. Each test
 * starts AppActivity with a Play Store through Host.start and signs out of Google first. It then
 * has the game ask for a login and answers the sign-in screen's result. The assertions read
 * Host.calls and getToken("email"), covering a login, a missing token, a cancel, and clearGoogle
 * while stopped and after a restart.
 */
package com.cyrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyrevan.plugins.googlePlugins;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The game's Google calls; results come back through AppActivity, past billing. */
@RunWith(RobolectricTestRunner.class)
public class GoogleTest {
	/**
	 * What getToken answers when no Google account is signed in; the cancel and clear tests both
	 * expect it.
	 */
	private static final String NO_ACCOUNT = "ERROR:Google Plus Security Exception, need permissions.";
	private ActivityController<AppActivity> controller;

	@Before
	public void start() {
		controller = Host.start(true);
		// Each test starts with no Google account, so any token seen later comes from this test's
		// own sign-in.
		googlePlugins.getIntance().logout();
	}

	/**
	 * Plays the game's login request and the sign-in screen's answer. The answer always carries id
	 * g1, name Ann and the same e-mail; only the result code and the token vary between tests.
	 */
	private void signIn(int resultCode, String token) {
		Cocos2dxCallback.loginGoogle();
		IntentForResult screen = shadowOf(controller.get()).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", screen.intent.getAction());
		shadowOf(controller.get()).receiveResult(screen.intent, resultCode, new Intent().putExtra("id", "g1")
				.putExtra("name", "Ann").putExtra("email", "ann@mail.example").putExtra("token", token));
	}

	@Test
	public void loginGivesTheAccountToTheGame() {
		signIn(Activity.RESULT_OK, "gtoken");
		// The game receives the id, the word nothing, the name and the e-mail, in that order.
		assertTrue(Host.calls.contains("callbackGoogle(g1, nothing, Ann, ann@mail.example)"));
		// getToken joins the e-mail and the token with a bar.
		assertEquals("ann@mail.example|gtoken", googlePlugins.getIntance().getToken("email"));
	}

	@Test
	public void tokenNeedingConsentOpensTheConsentScreen() {
		signIn(Activity.RESULT_OK, null);
		// With no token in the answer, getToken reports a recoverable error and the consent screen
		// is started next.
		assertEquals("ERROR:Recoverable, retrying.", googlePlugins.getIntance().getToken("email"));
		assertEquals("com.google.android.gms.auth.CONSENT", shadowOf(controller.get()).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void canceledLoginSendsNothing() {
		signIn(Activity.RESULT_CANCELED, "gtoken");
		assertFalse(Host.calls.stream().anyMatch(c -> c.startsWith("callbackGoogle")));
		assertEquals(NO_ACCOUNT, googlePlugins.getIntance().getToken("email"));
	}

	@Test
	public void clearGoogleSignsOutOnlyAConnectedClient() {
		signIn(Activity.RESULT_OK, "gtoken");
		// While the activity is stopped, clearGoogle leaves the account and its token in place.
		controller.pause().stop();
		Cocos2dxCallback.clearGoogle();
		assertEquals("ann@mail.example|gtoken", googlePlugins.getIntance().getToken("email"));

		// After the restart, the same call signs out and getToken falls back to NO_ACCOUNT.
		controller.restart();
		Cocos2dxCallback.clearGoogle();
		assertEquals(NO_ACCOUNT, googlePlugins.getIntance().getToken("email"));
	}
}
