/*
 * Launches with no saved account and checks that the service runs, the sign-in screen shows, and
 * its splash is drawn close to the default theme colour.
 */
package org.linphone;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.setup.SetupActivity;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@After
	public void tearDown() {
		Device.shutdown();
	}

	@Test
	public void withNoAccountTheStartRunsTheServiceAndEndsOnTheSignInScreen() {
		Activity screen = Device.launch();

		assertTrue(screen instanceof SetupActivity);
		assertTrue(LinphoneService.isReady());
		assertTrue(Device.view("setup_username").isShown());
		// the splash, tinted with the default theme colour, heads the screen's picture
		int[] splash = new int[2];
		Device.view("loginSplash").getLocationInWindow(splash);
		int pixel = Device.screenshot().getPixel(splash[0] + 5, splash[1] + 5);
		int theme = Color.parseColor("#613E1B");
		// The summed per-channel difference must stay under 8, so small shifts from drawing do not
		// fail the check.
		assertTrue(Math.abs(Color.red(pixel) - Color.red(theme)) + Math.abs(Color.green(pixel) - Color.green(theme))
				+ Math.abs(Color.blue(pixel) - Color.blue(theme)) < 8);
	}
}
