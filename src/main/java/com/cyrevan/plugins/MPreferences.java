/*
 * Reads and writes string values in the app's default shared preferences, which the constructor
 * looks up once from the given context.
 */
package com.cyrevan.plugins;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String values kept in the app's default shared preferences.
 */
public class MPreferences {
	private SharedPreferences mPreferences = null;

	public MPreferences(Context context) {
		mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public String getStringValue(String key, String defaultValue) {
		return mPreferences.getString(key, defaultValue);
	}

	public void setValue(String key, String value) {
		// commit writes to storage before it returns.
		mPreferences.edit().putString(key, value).commit();
	}
}
