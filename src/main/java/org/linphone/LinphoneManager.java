package org.linphone;

import android.content.ContentResolver;
import android.provider.Settings;

import org.linphone.core.LinphoneCore;

/**
 * Holds the SIP core while LinphoneService runs.
 */
public final class LinphoneManager {
	private static LinphoneManager instance;
	private final LinphoneCore mLc = new LinphoneCore();

	static synchronized void createAndStart() {
		instance = new LinphoneManager();
	}

	static synchronized void destroy() {
		instance = null;
	}

	public static synchronized LinphoneManager getInstance() {
		return instance;
	}

	public static synchronized LinphoneCore getLc() {
		// Throws NullPointerException while the service is not running, because instance is null
		// before createAndStart and after destroy.
		return instance.mLc;
	}

	/**
	 * Plays the key's tone until stopDtmf, when the system's dial pad tones are on.
	 */
	public void playDtmf(ContentResolver r, char dtmf) {
		// A missing setting counts as on, because the default is 1.
		if (Settings.System.getInt(r, Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 0) {
			return;
		}
		mLc.playDtmf(dtmf, -1);
	}
}
