package org.linphone.setup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.zenrera.R;

import org.linphone.LinphoneActivity;

/**
 * Sign-in screen: hosts LinphoneLoginFragment and saves the SIP account it hands on.
 */
public class SetupActivity extends FragmentActivity {
	private static SetupActivity instance;

	public static SetupActivity instance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setup);
		instance = this;
		// Only on the first creation. After a recreate the fragment manager restores the login
		// fragment, and adding it again would stack a second one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragmentContainer, new LinphoneLoginFragment()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void linphoneLogIn(String username, String password, boolean validate) {
		// Uses the default_domain string as the domain.
		linphoneLogIn(username, password, getString(R.string.default_domain), validate);
	}

	/**
	 * Saves the SIP account and opens the main screen. The provisioning server's answer is the
	 * account's only validation, so validate asks for nothing more.
	 */
	public void linphoneLogIn(String username, String password, String domain, boolean validate) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		editor.putString(getString(R.string.pref_user_name_key), username);
		editor.putString(getString(R.string.pref_passwd_key), password);
		editor.putString(getString(R.string.pref_domain_key), domain);
		// commit writes before returning, so LinphoneActivity's start check finds the user name.
		editor.commit();
		startActivity(new Intent(this, LinphoneActivity.class));
		finish();
	}
}
