package com.cyrevan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: the host starts AppActivity through its lifecycle; prints what reached the game and the screen. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		AppActivity activity = Host.start(true).get();
		System.out.println("AppActivity started, orientation " + activity.getRequestedOrientation() + ", window flags " + Integer.toHexString(activity.getWindow().getAttributes().flags));
		System.out.println("The game received: " + Host.calls);
		System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
	}
}
