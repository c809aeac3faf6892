package org.linphone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The phone service: the SIP core lives as long as it runs.
 */
public class LinphoneService extends Service {
	private static LinphoneService instance;

	public static boolean isReady() {
		return instance != null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The core exists before isReady turns true. On destroy, isReady turns false before the
		// core goes.
		LinphoneManager.createAndStart();
		instance = this;
	}

	@Override
	public void onDestroy() {
		instance = null;
		LinphoneManager.destroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
