/*
 * Starts the phone service, then either hands over to the sign-in screen when no SIP user name is
 * saved or builds the dialer. The dialer's twelve keys write into the address field and play
 * tones. The Call key invites the typed address through the SIP core and opens the call screen.
 * The dialer and settings menu keys swap the dial pad for a settings fragment in a shared
 * container. Other screens use the static accessors to recolour the menu, show the about text or
 * log out.
 */
package org.linphone;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zenrera.R;

import org.linphone.setup.SetupActivity;
import org.linphone.ui.AddressText;
import org.linphone.vanilla.VanillaDigit;

/**
 * The program's start and main screen: the themed dialer, the bottom menu and the short
 * settings.
 */
public class LinphoneActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Layout ids of the twelve dial pad keys in pad order; InCallActivity walks the same array to
	 * set up its own keys.
	 */
	static final int[] DIGITS = { R.id.Digit1, R.id.Digit2, R.id.Digit3, R.id.Digit4,
			R.id.Digit5, R.id.Digit6, R.id.Digit7, R.id.Digit8, R.id.Digit9, R.id.DigitStar,
			R.id.Digit00, R.id.DigitHash };
	private static LinphoneActivity instance;
	private AddressText address;

	public static boolean isInstanciated() {
		return instance != null;
	}

	public static LinphoneActivity instance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The service is started before the account check, so it runs whichever screen comes next.
		startService(new Intent(this, LinphoneService.class));
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing user name and an empty one are treated the same, because the default here is
		// the empty string.
		if (prefs.getString(getString(R.string.pref_user_name_key), "").isEmpty()) {
			startActivity(new Intent(this, SetupActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.main);
		// instance is set only after the account check, so a start that went to sign-in leaves it
		// null.
		instance = this;
		address = (AddressText) findViewById(R.id.Adress);
		for (int id : DIGITS) {
			VanillaDigit digit = (VanillaDigit) findViewById(id);
			digit.setAddressWidget(address);
			digit.setPlayDtmf(true);
		}
		findViewById(R.id.Call).setOnClickListener(this);
		findViewById(R.id.dialer).setOnClickListener(this);
		findViewById(R.id.settings).setOnClickListener(this);
		findViewById(R.id.dialer).setSelected(true);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.Call) {
			// An empty address places no call and leaves the dialer showing.
			if (address.length() > 0) {
				LinphoneManager.getLc().invite(address.getText().toString());
				startActivity(new Intent(this, InCallActivity.class));
			}
		} else if (id == R.id.dialer || id == R.id.settings) {
			boolean settings = id == R.id.settings;
			Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
			// The fragment is added only when the container is empty and removed only when it
			// holds one, so a repeated tap on the same key changes nothing in the fragment
			// manager.
			if (settings && shown == null) {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.fragmentContainer, new ShortPreferencesFragment()).commit();
			} else if (!settings && shown != null) {
				getSupportFragmentManager().beginTransaction().remove(shown).commit();
			}
			findViewById(R.id.fragmentContainer).setVisibility(settings ? View.VISIBLE : View.GONE);
			findViewById(R.id.Dialer).setVisibility(settings ? View.GONE : View.VISIBLE);
			findViewById(R.id.settings).setSelected(settings);
			findViewById(R.id.dialer).setSelected(!settings);
		}
	}

	public void setMenuBackgroundColor(int color) {
		findViewById(R.id.menu).setBackgroundColor(color);
	}

	public void displayAbout() {
		new AlertDialog.Builder(this).setMessage(R.string.about_text)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * Forgets the SIP account and the brand login, and goes back to the sign-in screen; the
	 * brand's colours and logo stay for it.
	 */
	public void logout() {
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.remove(getString(R.string.pref_user_name_key))
				.remove(getString(R.string.pref_passwd_key))
				.remove(getString(R.string.pref_domain_key))
				.remove(getString(R.string.pref_login_name_key))
				.remove(getString(R.string.pref_login_password_key))
				.commit();
		startActivity(new Intent(this, SetupActivity.class));
		finish();
	}
}
