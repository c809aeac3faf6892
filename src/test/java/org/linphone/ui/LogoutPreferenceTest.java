/*
 * Checks under Robolectric that a LogoutPreference bound to the logout layout forwards its
 * button's clicks to the listener given by setLogoutListener.
 */
package org.linphone.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenrera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogoutPreferenceTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private int clicks;

	@Test
	public void theButtonReachesTheListenerAndWithoutOneDoesNothing() {
		LogoutPreference preference = new LogoutPreference(context, null);
		View view = LayoutInflater.from(context).inflate(R.layout.logout, null);
		preference.onBindView(view);
		View button = view.findViewById(R.id.logoutButton);

		// This click comes before any listener is set. It must neither throw nor be counted, which
		// is why the expected total is 1 and not 2.
		button.performClick();
		preference.setLogoutListener(() -> clicks++);
		button.performClick();

		assertEquals(1, clicks);
	}
}
