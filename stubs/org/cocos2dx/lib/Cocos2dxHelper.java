// Stand-in for the Cocos2d-x engine's helper: the game's key-value store on the activity's shared preferences.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {
	private static Activity sActivity;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	public static boolean getBoolForKey(String key, boolean defaultValue) {
		return preferences().getBoolean(key, defaultValue);
	}

	public static void setBoolForKey(String key, boolean value) {
		preferences().edit().putBoolean(key, value).apply();
	}

	private static SharedPreferences preferences() {
		return sActivity.getPreferences(Context.MODE_PRIVATE);
	}
}
