/*
 * Checks the main screen through the Device helper with a saved user and login name. The views
 * must draw in the saved theme colour, and the dial keys must insert at the cursor. The settings
 * key must lead to the settings fragment, the about dialog, and a logout that clears the account.
 */
package org.linphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.text.Selection;
import android.view.View;
import android.widget.EditText;

import com.zenrera.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.setup.SetupActivity;
import org.linphone.vanilla.VanillaPreferences;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LinphoneActivityTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	@Before
	public void savedAccount() {
		prefs.edit().putString(context.getString(R.string.pref_user_name_key), "alice")
				.putString(context.getString(R.string.pref_login_name_key), "alice").commit();
	}

	@After
	public void tearDown() {
		Device.shutdown();
	}

	/**
	 * Draws the view alone into a bitmap of its own size and reads the pixel at (10, 10).
	 */
	private static int pixel(String idName) {
		View v = Device.view(idName);
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(10, 10);
	}

	@Test
	public void theMainScreenIsDrawnInTheSavedThemeColour() {
		// One colour has a leading # and one does not; after a # is added for parsing, each must
		// give the colour drawn.
		for (String colour : new String[] { "#1565C0", "2E7D32" }) {
			prefs.edit().putString(context.getString(R.string.pref_theme_color_key), colour).commit();
			assertTrue(Device.launch() instanceof LinphoneActivity);
			int theme = Color.parseColor(colour.startsWith("#") ? colour : "#" + colour);
			for (String view : new String[] { "status", "history", "contacts", "dialer", "settings", "Call", "Digit5" }) {
				assertEquals(view, theme, pixel(view));
			}
			// Shutting down between colours makes the next launch build a fresh screen that reads
			// the new value.
			Device.shutdown();
		}
	}

	@Test
	public void keysInsertTheirDigitAtTheCursorAndALongPressOnZeroAPlus() {
		Device.launch();
		EditText address = (EditText) Device.view("Adress");
		Device.type("Adress", "123");
		Device.tap("Digit4");
		assertEquals("1234", address.getText().toString());

		// With the cursor at 1, the hash goes between the 1 and the 2.
		address.setSelection(1);
		Device.tap("DigitHash");
		assertEquals("1#234", address.getText().toString());

		// With no selection, the key appends at the end.
		Selection.removeSelection(address.getText());
		Device.tap("DigitStar");
		assertEquals("1#234*", address.getText().toString());

		address.setSelection(0);
		// A long press on the 00 key with the cursor at 0 inserts a plus, giving +1#234*.
		Device.hold("Digit00");
		assertEquals("+1#234*", address.getText().toString());
	}

	@Test
	public void settingsShowAboutAndLogout() {
		FragmentActivity main = (FragmentActivity) Device.launch();
		Device.tap("settings");
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ShortPreferencesFragment);
		assertEquals(VanillaPreferences.getTableBackgroundColor(context), ((ColorDrawable) Device.view("menu").getBackground()).getColor());
		assertTrue(Device.view("settings").isSelected());

		Device.tap("dialer");
		assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer));
		assertTrue(Device.view("Adress").isShown());

		Device.tap("settings");
		Device.tap("AboutButton1");
		assertEquals(context.getString(R.string.about_text), shadowOf(Device.dialog()).getMessage());
		// Back closes the dialog and leaves the settings showing, so the logout key can be tapped.
		Device.back();

		assertTrue(Device.tap("LogoutButton1") instanceof SetupActivity);
		// Each key that logout removes must now read as absent.
		for (int key : new int[] { R.string.pref_user_name_key, R.string.pref_passwd_key, R.string.pref_domain_key,
				R.string.pref_login_name_key, R.string.pref_login_password_key }) {
			assertNull(prefs.getString(context.getString(key), null));
		}
	}
}
