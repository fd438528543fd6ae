// Stand-in for the game's C++ side: a Robolectric shadow of Cocos2dxCallback's native methods that
// keeps and prints each call the game would receive.
package org.cocos2dx.callback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Cocos2dxCallback.class)
public class ShadowCocos2dxCallback {
	public static final List<String> calls = new ArrayList<String>();

	private static void receive(String name, Object... args) {
		String list = Arrays.toString(args);
		// Where the real native call hands values to C++, this stub keeps a string instead:
		// Arrays.toString gives "[true, t, p]", and stripping its brackets makes
		// "callbackAvatar(true, t, p)", with null arguments shown as null.
		String call = name + "(" + list.substring(1, list.length() - 1) + ")";
		synchronized (calls) {
			calls.add(call);
		}
		System.out.println("game <- " + call);
	}

	@Implementation
	protected static void callbackFacebook(String token, String userId, String linkAvatar, String name) {
		receive("callbackFacebook", token, userId, linkAvatar, name);
	}

	@Implementation
	protected static void callbackGoogle(String token, String idUser, String name, String imageUrl) {
		receive("callbackGoogle", token, idUser, name, imageUrl);
	}

	@Implementation
	protected static void callbackAvatar(boolean isSuccess, String token, String pathImage) {
		receive("callbackAvatar", isSuccess, token, pathImage);
	}

	@Implementation
	protected static void callbackImageUrlDownload(boolean isSuccess, String tag, String pathImage) {
		receive("callbackImageUrlDownload", isSuccess, tag, pathImage);
	}

	@Implementation
	protected static void callbackInvited(boolean isSuccess, String idUser, boolean hasLike) {
		receive("callbackInvited", isSuccess, idUser, hasLike);
	}

	@Implementation
	protected static void callbackInviteFacebook(boolean isSuccess, String token, String message, String linkAvatar) {
		receive("callbackInviteFacebook", isSuccess, token, message, linkAvatar);
	}

	@Implementation
	protected static void onPurchaseComplete(String itemID, String cpid, String cpInfo) {
		receive("onPurchaseComplete", itemID, cpid, cpInfo);
	}

	@Implementation
	protected static void saveDeviceData(int value, String data) {
		receive("saveDeviceData", value, data);
	}
}
