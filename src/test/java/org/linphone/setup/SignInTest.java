/*
 * Signs in through the Device helper against a provisioning server that is started from
 * stubs/provisioning before each test and stopped after it. Each test then checks the saved
 * preferences, the theme colour, toasts or the brand logo. The cases are an answer that arrives
 * after the app closed, a good sign-in, each kind of failure, the logo cache after a logout, and
 * the older login screen.
 */
package org.linphone.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.zenrera.R;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.Device;
import org.linphone.LinphoneActivity;
import org.linphone.vanilla.VanillaLoginActivity;
import org.linphone.vanilla.VanillaPreferences;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import provisioning.ProvisioningServer;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private ProvisioningServer server;

	@Before
	public void startServer() throws IOException {
		server = new ProvisioningServer(ProvisioningServer.PORT, new File("stubs/provisioning")).start();
	}

	@After
	public void tearDown() {
		Device.shutdown();
		stopServer();
	}

	/**
	 * Nulling the field stops tearDown from stopping a server that a test has already stopped.
	 */
	private void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	private String pref(int key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(key), null);
	}

	private static Activity signIn(String login, String password) {
		Device.type("setup_username", login);
		Device.type("setup_password", password);
		return Device.tap("setup_login_apply");
	}

	/**
	 * Counts the login answers logged under the app's tag; the count shows that an empty password
	 * sends no request.
	 */
	private static long requests() {
		return ShadowLog.getLogsForTag("Linphone").stream().filter(l -> l.msg.contains("Login StatusCode")).count();
	}

	private static int logoPixel() {
		ImageView logo = (ImageView) Device.view("logoimage");
		// Reads pixel (4, 4) of the logo's bitmap, which requires the view to hold a
		// BitmapDrawable.
		return ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(4, 4);
	}

	@Test
	public void goodSignInSavesTheAccountAndBrandThenOpensTheMainScreen() {
		Device.launch();
		// the user leaves before the answer comes: it is dropped
		Device.type("setup_username", "bob@beta");
		Device.type("setup_password", "bob-pass");
		// performClick sends the request without settling, and shutdown ends the app before the
		// answer is handled, so no user name may be saved.
		Device.view("setup_login_apply").performClick();
		Device.shutdown();
		Device.settle();
		assertNull(pref(R.string.pref_user_name_key));

		Device.launch();
		assertTrue(signIn("bob@beta", "bob-pass") instanceof LinphoneActivity);

		// The saved values are the ones the server gives for bob@beta, not the typed login and
		// password.
		assertEquals("bob", pref(R.string.pref_user_name_key));
		assertEquals("sip-bob-secret", pref(R.string.pref_passwd_key));
		assertEquals("sip.beta.localhost", pref(R.string.pref_domain_key));
		assertEquals("tls", pref(R.string.pref_transport_key));
		assertEquals(Color.parseColor("#2E7D32"), VanillaPreferences.getThemeColor(context));
	}

	@Test
	public void eachFailedSignInShowsItsMessage() {
		Device.launch();
		assertTrue(signIn("alice", "wrong") instanceof SetupActivity);
		assertEquals("Invalid Credentials", ShadowToast.getTextOfLatestToast());
		assertNull(pref(R.string.pref_user_name_key));

		// An empty password shows its message without a request, so the count stays at the one
		// from the first try.
		signIn("alice", "");
		assertEquals(context.getString(R.string.first_launch_no_login_password), ShadowToast.getTextOfLatestToast());
		assertEquals(1, requests());

		// With the server stopped, the sign-in ends in a no-response toast and the screen stays.
		stopServer();
		signIn("alice", "alice-pass");
		assertEquals("No reponse from server", ShadowToast.getTextOfLatestToast());
		assertTrue(Device.current() instanceof SetupActivity);
	}

	@Test
	public void afterALogoutTheSignInScreenShowsTheBrandLogoThenFromItsCache() {
		Device.launch();
		signIn("alice", "alice-pass");
		Device.tap("settings");
		assertTrue(Device.tap("LogoutButton1") instanceof SetupActivity);
		assertEquals(Color.parseColor("#1565C0"), logoPixel());
		assertTrue(new File(context.getFilesDir(), LinphoneLoginFragment.logoFileName).exists());

		// With the server gone, the relaunched sign-in screen must draw the same logo from the
		// file saved earlier.
		stopServer();
		Device.shutdown();
		Device.launch();
		assertEquals(Color.parseColor("#1565C0"), logoPixel());
	}

	@Test
	public void theOlderLoginScreenAsksTheSameServerWithThePasswordHash() {
		Device.launch();
		context.startActivity(new Intent(context, VanillaLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		Device.settle();
		// A user name with a space keeps the older screen open; the plain name then signs in.
		Device.type("setup_username", "alice smith");
		Device.type("setup_password", "alice-pass");
		assertTrue(Device.tap("setup_apply") instanceof VanillaLoginActivity);
		Device.type("setup_username", "alice");
		Device.tap("setup_apply");

		// The second logged HTTP response must carry success true.
		assertTrue(ShadowLog.getLogsForTag("HttpRequest Response").get(1).msg.contains("\"success\":true"));
		assertTrue(Device.current() instanceof LinphoneActivity);
		assertEquals("alice", pref(R.string.pref_user_name_key));
	}
}
