/*
 * Drives VanillaPreferences.saveJSONPreferences with provisioning answers built from the accounts
 * file, then reads the stored strings back from the default shared preferences. Each test starts
 * from an account's answer, sometimes edits one part of it, and checks one rule: how transports
 * map to keys, how optional keys are handled, and that an answer missing a required key stores
 * nothing.
 */
package org.linphone.vanilla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.zenrera.R;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VanillaPreferencesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** The provisioning answer for an account of the stand-in's file. */
	private static JSONObject answer(String login) throws IOException, JSONException {
		// The path is relative to the working directory, so the tests must run from the project
		// root. A login that is not in the file makes getJSONObject throw a JSONException.
		JSONObject account = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/provisioning/accounts.json"))))
				.getJSONObject("accounts").getJSONObject(login);
		return new JSONObject().put("success", true)
				.put("phoneSettings", account.getJSONObject("phoneSettings"))
				.put("brandInfo", account.getJSONObject("brandInfo"));
	}

	private String pref(int key) {
		// Gives null for a key that was never written, which the last test relies on to prove that
		// nothing was saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(key), null);
	}

	private boolean save(JSONObject answer) {
		return VanillaPreferences.saveJSONPreferences(context, answer, "login", "pwd");
	}

	@Test
	public void transportsMapToTheirKeys() throws Exception {
		JSONObject answer = answer("alice");
		Object[][] cases = { { "TCP", R.string.pref_transport_tcp_key }, { "udp", R.string.pref_transport_udp_key },
				{ "tls", R.string.pref_transport_tls_key } };
		for (Object[] c : cases) {
			// The same answer is edited and saved in each round, so each save must overwrite the
			// previous transport. "TCP" in capitals is expected to map like the lower-case names.
			answer.getJSONObject("phoneSettings").put("transport", c[0]);
			assertTrue(save(answer));
			assertEquals(context.getString((Integer) c[1]), pref(R.string.pref_transport_key));
		}
	}

	@Test
	public void optionalKeysHaveTheirRules() throws Exception {
		JSONObject alice = answer("alice");
		assertTrue(save(alice));
		assertEquals("stun.alpha.localhost", pref(R.string.pref_stun_server_key));
		assertEquals("#BBDEFB", pref(R.string.pref_table_cell_background_color_key));
		assertFalse(VanillaPreferences.getShowAllSettings(context));

		// bob: no stun server, a highlight colour beside the cells' colour, all settings shown
		assertTrue(save(answer("bob@beta")));
		// An absent stun server is expected to be stored as an empty string, not skipped, so it
		// replaces the value saved for alice.
		assertEquals("", pref(R.string.pref_stun_server_key));
		assertEquals("#DCEDC8", pref(R.string.pref_table_cell_background_color_key));
		assertTrue(VanillaPreferences.getShowAllSettings(context));
	}

	@Test
	public void anAnswerMissingARequiredKeySavesNothing() throws Exception {
		JSONObject answer = answer("alice");
		answer.getJSONObject("brandInfo").remove("lcd_color");

		assertFalse(save(answer));
		assertNull(pref(R.string.pref_user_name_key));
		assertNull(pref(R.string.pref_theme_color_key));
	}
}
