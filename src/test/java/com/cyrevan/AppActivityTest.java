/*
 * Robolectric tests of the start-up activity. It stays in landscape with the screen kept on,
 * reports the device id to the game and deletes files left in its external data folder. A
 * configuration change to portrait is handled in place and turned back to landscape, and
 * MainActivity opens without finishing.
 */
package com.cyrevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Environment;
import android.provider.Settings;
import android.view.WindowManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Test
	public void startKeepsLandscapeAndTheScreenOnSavesTheDeviceIdAndRemovesDownloads() throws Exception {
		// The secure Android id set here is the value expected in the saveDeviceData call.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		File downloads = new File(Environment.getExternalStorageDirectory(), "data/" + Host.PACKAGE);
		downloads.mkdirs();
		// A leftover file that start-up must delete.
		File old = new File(downloads, "old.load");
		old.createNewFile();

		AppActivity activity = Host.start(true).get();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(Host.calls.contains("saveDeviceData(0, a1b2c3)"));
		assertFalse(old.exists());
	}

	@Test
	public void configurationChangeTurnsBackToLandscape() {
		ActivityController<AppActivity> controller = Host.start(true);
		controller.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		Configuration portrait = new Configuration(controller.get().getResources().getConfiguration());
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;

		// Kept so the check below can show the change did not recreate the activity.
		AppActivity activity = controller.get();

		controller.configurationChange(portrait);

		assertSame(activity, controller.get());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().getRequestedOrientation());
	}

	@Test
	public void mainActivityOpens() {
		// setup takes the activity through create, start and resume.
		assertFalse(Robolectric.buildActivity(MainActivity.class).setup().get().isFinishing());
	}
}
