/*
 * Robolectric tests of the game's Facebook calls: login, logout, inviting friends, game requests
 * and sharing, with a local server answering the Graph requests. Each test starts the app, logs
 * out and serves a default profile. Login and request screens are answered by handing a result to
 * the activity and then letting pending work finish, and the game's callbacks are checked as text
 * in Host.calls.
 */
package com.cyrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyrevan.plugins.facebookPlugin;
import com.facebook.AccessToken;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.callback.Cocos2dxCallback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The game's Facebook calls; the test's server answers the Graph. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	private AppActivity app;

	@Before
	public void start() {
		app = Host.start(true).get();
		// Logging out first keeps a login left from another test from skipping the login screen.
		facebookPlugin.getIntansce().logout();
		Host.serve("/me", 200, "{\"id\":\"42\",\"name\":\"Ann\",\"email\":\"ann@mail.example\"}");
	}

	/** The screen the app opened for a result, and that it is the one expected. */
	private IntentForResult screen(String action) {
		IntentForResult screen = shadowOf(app).getNextStartedActivityForResult();
		assertEquals(action, screen.intent.getAction());
		return screen;
	}

	private void answer(IntentForResult screen, int resultCode, Intent data) {
		shadowOf(app).receiveResult(screen.intent, resultCode, data);
		Host.settle();
	}

	private void logInOnTheScreen() {
		// A successful login screen returns the user id and the access token.
		answer(screen("com.facebook.LOGIN"), Activity.RESULT_OK, new Intent().putExtra("user_id", "42").putExtra("access_token", "tok"));
	}

	@Test
	public void loginGivesTheUserToTheGame() {
		Cocos2dxCallback.loginFacebook();
		logInOnTheScreen();
		Host.awaitCall("callbackFacebook(42, tok, Ann, ann@mail.example)");
		// The profile is fetched with the returned token and asks only for id, name and email.
		assertTrue(Host.requests.stream().anyMatch(r -> r.startsWith("GET /me?fields=id%2Cname%2Cemail&access_token=tok")));
	}

	@Test
	public void canceledLoginGivesEmptyValues() {
		Cocos2dxCallback.loginFacebook();
		answer(screen("com.facebook.LOGIN"), Activity.RESULT_CANCELED, null);
		// The first recorded call comes from start-up, so only later calls are compared; a
		// canceled login gives one callback with all four values empty.
		assertEquals(Arrays.asList("callbackFacebook(, , , )"), Host.calls.subList(1, Host.calls.size()));
	}

	@Test
	public void cachedLoginNeedsNoScreenAndGivesTheNameWithoutEmail() {
		Host.serve("/me", 200, "{\"id\":\"7\",\"name\":\"Bo\"}");
		// A current token and profile count as a login, so no screen opens, and a profile without
		// email gives an empty fourth value.
		AccessToken.setCurrentAccessToken(new AccessToken("tok7", "7"));
		Profile.setCurrentProfile(new Profile("7"));
		Cocos2dxCallback.loginFacebook();
		assertNull(shadowOf(app).getNextStartedActivityForResult());
		Host.awaitCall("callbackFacebook(7, tok7, Bo, )");
	}

	@Test
	public void clearFacebookLogsOut() {
		Cocos2dxCallback.loginFacebook();
		logInOnTheScreen();
		Cocos2dxCallback.clearFacebook();
		// Logging out clears the token, so the next login needs the screen again.
		assertNull(AccessToken.getCurrentAccessToken());
		Cocos2dxCallback.loginFacebook();
		screen("com.facebook.LOGIN");
	}

	/**
	 * Builds one Graph page of count friends numbered from first, each with an id f plus its
	 * number, a name and a picture URL, and adds a next link only when one is given.
	 */
	private static String friends(int first, int count, String next) {
		StringBuilder page = new StringBuilder("{\"data\":[");
		for (int i = first; i < first + count; i++) {
			page.append(i == first ? "" : ",").append("{\"id\":\"f").append(i).append("\",\"name\":\"Friend ").append(i)
					.append("\",\"picture\":{\"data\":{\"url\":\"http://img.example/").append(i).append("\"}}}");
		}
		return page.append("],\"paging\":{").append(next == null ? "" : "\"next\":\"" + next + "\"").append("}}").toString();
	}

	private long invited() {
		return Host.calls.stream().filter(c -> c.startsWith("callbackInviteFacebook(true, f")).count();
	}

	@Test
	public void inviteLogsInFirstThenFollowsThePagesUpTo100Friends() {
		// Pages of 60, 60 and 1 friends: the limit of 100 is reached inside the second page, so
		// the third is never requested.
		Host.serve("/me/invitable_friends", 200, friends(0, 60, "http://graph.facebook.com/friends/2"));
		Host.serve("/friends/2", 200, friends(60, 60, "http://graph.facebook.com/friends/3"));
		Host.serve("/friends/3", 200, friends(120, 1, null));

		Cocos2dxCallback.inviteFriend();
		// An invite without a login goes through the login screen first, then loads the friends.
		logInOnTheScreen();

		// A callback with empty values marks the end of the list.
		Host.awaitCall("callbackInviteFacebook(true, , , )");
		assertEquals(100, invited());
		assertTrue(Host.calls.contains("callbackInviteFacebook(true, f99, http://img.example/99, Friend 99)"));
		assertFalse(Host.requests.stream().anyMatch(r -> r.startsWith("GET /friends/3")));
	}

	@Test
	public void inviteLoadsAgainAfterAGraphError() {
		AccessToken.setCurrentAccessToken(new AccessToken("tok", "42"));
		Profile.setCurrentProfile(new Profile("42"));
		// A Graph error still ends with the empty closing callback, and a later invite loads
		// again.
		Host.serve("/me/invitable_friends", 400, "{\"error\":{\"message\":\"Unsupported request\"}}");
		Cocos2dxCallback.inviteFriend();
		Host.awaitCall("callbackInviteFacebook(true, , , )");

		Host.serve("/me/invitable_friends", 200, friends(0, 1, null));
		Cocos2dxCallback.inviteFriend();
		Host.awaitCall("callbackInviteFacebook(true, f0, ");
	}

	@Test
	public void inviteOfflineWithACachedLoginLoadsTheFriends() {
		AccessToken.setCurrentAccessToken(new AccessToken("tok", "42"));
		Profile.setCurrentProfile(new Profile("42"));
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		Host.serve("/me/invitable_friends", 200, friends(0, 1, null));
		Cocos2dxCallback.inviteFriend();
		Host.awaitCall("callbackInviteFacebook(true, f0, ");
		Host.settle();
	}

	private IntentForResult sendTo(String... tokens) {
		for (String token : tokens) {
			// Type 0 collects a token; type 1 sends everything collected in one game request.
			Cocos2dxCallback.addListFriend("0", token, "");
		}
		Cocos2dxCallback.addListFriend("1", "", "");
		return screen("com.facebook.GAME_REQUEST");
	}

	private static Intent recipients(String... ids) {
		return new Intent().putStringArrayListExtra("to", new ArrayList<>(Arrays.asList(ids)));
	}

	@Test
	public void addListFriendSendsTheCollectedTokensAndClearsThem() {
		IntentForResult request = sendTo("t1", "t2");
		// The collected tokens go into the request joined by commas.
		assertEquals("t1,t2", request.intent.getStringExtra("to"));
		Host.calls.clear();
		answer(request, Activity.RESULT_OK, recipients("t2"));
		// On an answer the game first hears each collected token with false, then each recipient
		// with true, then the empty closing call. Here t1 appears only as a collected token.
		assertEquals(Arrays.asList("callbackInvited(false, t1, false)", "callbackInvited(false, t2, false)",
				"callbackInvited(false, t2, true)", "callbackInvited(true, , false)"), Host.calls);
		assertTrue(Cocos2dxCallback._listInviteFriend.isEmpty());

		// A canceled dialog or an error answer also empties the list and adds no calls, so the
		// count stays at the four from the first answer.
		answer(sendTo("t3"), Activity.RESULT_CANCELED, null);
		assertTrue(Cocos2dxCallback._listInviteFriend.isEmpty());
		answer(sendTo("t4"), Activity.RESULT_OK, new Intent().putExtra("error", "Request failed"));
		assertTrue(Cocos2dxCallback._listInviteFriend.isEmpty());
		assertEquals(4, Host.calls.size());
	}

	@Test
	public void sendInviteByDialogPassesFilterAndListAndReportsRecipients() {
		facebookPlugin.getIntansce().sendInviteByDialog("Play", "a,b", "data", "Title", 1);
		IntentForResult request = screen("com.facebook.GAME_REQUEST");
		// The last argument picks the filter: 1 for app users, 2 for non-users and 0 for none. An
		// empty list sends no recipients.
		assertEquals("APP_USERS", request.intent.getStringExtra("filters"));
		assertEquals("a,b", request.intent.getStringExtra("to"));
		facebookPlugin.getIntansce().sendInviteByDialog("Play", "", "data", "Title", 2);
		request = screen("com.facebook.GAME_REQUEST");
		assertEquals("APP_NON_USERS", request.intent.getStringExtra("filters"));
		assertNull(request.intent.getStringExtra("to"));
		facebookPlugin.getIntansce().sendInviteByDialog("Play", null, "data", "Title", 0);
		request = screen("com.facebook.GAME_REQUEST");
		assertNull(request.intent.getStringExtra("filters"));
		assertEquals("Play", request.intent.getStringExtra("message"));

		// The answer reports each recipient with true, then the closing call.
		answer(request, Activity.RESULT_OK, recipients("a"));
		assertEquals(Arrays.asList("callbackInvited(false, a, true)", "callbackInvited(true, , false)"), Host.calls.subList(1, Host.calls.size()));
	}

	@Test
	public void shareFacebookCopiesTheTextAndOpensTheChooser() {
		Cocos2dxCallback.shareFacebook("Join me");
		// Sharing puts the text on the clipboard, with a toast, and also in the chooser's send
		// intent as EXTRA_TEXT.
		assertEquals("Join me", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied to the clipboard", ShadowToast.getTextOfLatestToast());
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Join me", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}
}
