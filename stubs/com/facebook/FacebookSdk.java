// Stand-in for the Facebook SDK: nothing to set up here, as the stand-in keeps no app settings.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	public static void sdkInitialize(Context applicationContext) {
	}
}
