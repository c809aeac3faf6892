/*
 * Drives the call screen through the Device helper with a saved user name, so the start reaches
 * the dialer rather than sign-in. Results are checked against the SIP core's log lines for invite,
 * DTMF and hang-up. Further cases cover an empty address, the controls' hiding delay, a key
 * pressed before the service runs, dial pad tones turned off, and a plain click on a dialer key.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrera.R;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InCallActivityTest {
	/**
	 * The hiding delay in milliseconds: 3 seconds gives 3000.
	 */
	private static final long DELAY = InCallActivity.SECONDS_BEFORE_HIDING_CONTROLS * 1000;

	@Before
	public void savedAccount() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(RuntimeEnvironment.getApplication().getString(R.string.pref_user_name_key), "alice")
				.commit();
	}

	@After
	public void tearDown() {
		Device.shutdown();
	}

	/**
	 * Messages logged under the core's tag, in order, so the assertions can compare whole
	 * sequences.
	 */
	private static List<String> coreLog() {
		return ShadowLog.getLogsForTag("LinphoneCore").stream().map(l -> l.msg).collect(Collectors.toList());
	}

	private static Activity call(String address) {
		Device.launch();
		Device.type("Adress", address);
		return Device.tap("Call");
	}

	@Test
	public void callKeyOpensTheCallWhoseKeysSendDtmfUntilHangUp() {
		assertTrue(call("123") instanceof InCallActivity);
		assertTrue(LinphoneManager.getLc().isIncall());
		assertEquals(List.of("invite 123"), coreLog());

		// The test waits 2000 ms and then taps, which restarts the timer. The next 2000 ms wait
		// brings the total to 4000, past the delay, so controls that are still visible prove the
		// tap reset it.
		Device.waitFor(DELAY - 1000);
		Device.tap("Digit7");
		// On an in-call key, the finger down starts a tone with duration -1, two stops follow, and
		// then the digit is sent.
		assertEquals(List.of("invite 123", "playDtmf 7 -1", "stopDtmf", "stopDtmf", "sendDtmf 7"), coreLog());
		Device.waitFor(DELAY - 1000);
		assertEquals(View.VISIBLE, Device.view("controls").getVisibility());

		assertTrue(Device.tap("hangUp") instanceof LinphoneActivity);
		assertFalse(LinphoneManager.getLc().isIncall());
		assertTrue(coreLog().contains("terminateCall 123"));
	}

	@Test
	public void anEmptyAddressPlacesNoCall() {
		assertTrue(call("") instanceof LinphoneActivity);
		assertFalse(LinphoneManager.getLc().isIncall());
	}

	@Test
	public void controlsHideOnceTheDelayHasRunOutAndATouchShowsThemAgain() {
		call("123");
		Device.waitFor(DELAY);
		assertEquals(View.INVISIBLE, Device.view("controls").getVisibility());

		Device.tap("controls");
		assertEquals(View.VISIBLE, Device.view("controls").getVisibility());
	}

	@Test
	public void withTheServiceNotRunningAKeyWarnsAndItsTouchIsConsumed() {
		// Built directly, without launch, so LinphoneService has not been started.
		Activity screen = Robolectric.buildActivity(InCallActivity.class).setup().get();
		View key = screen.findViewById(R.id.Digit5);
		long now = SystemClock.uptimeMillis();

		key.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));

		assertEquals(screen.getString(R.string.skipable_error_service_not_ready), ShadowToast.getTextOfLatestToast());
		assertFalse(key.isPressed());
	}

	@Test
	public void withDialPadTonesOffATouchPlaysNoTone() {
		Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.System.DTMF_TONE_WHEN_DIALING, 0);
		Device.launch();
		Device.tap("Digit3");

		assertFalse(coreLog().stream().anyMatch(l -> l.startsWith("playDtmf")));
	}

	@Test
	public void onTheDialerAClickStopsTheToneAndSendsNothing() {
		Device.launch();
		// performClick skips the touch, so no tone starts; the click only stops tones and writes
		// the digit into the address.
		Device.view("Digit3").performClick();

		assertEquals(List.of("stopDtmf"), coreLog());
		assertEquals("3", ((TextView) Device.view("Adress")).getText().toString());
	}
}
