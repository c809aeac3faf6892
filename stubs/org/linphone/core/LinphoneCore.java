/*
 * STAND-IN for the SIP engine, which no package registry serves. It places no call and opens no
 * network connection: it keeps the call state and logs (android.util.Log, tag "LinphoneCore")
 * each thing it is asked to do.
 */
package org.linphone.core;

import android.util.Log;

public class LinphoneCore {
	private static final String TAG = "LinphoneCore";
	private String callAddress;

	public boolean isIncall() {
		return callAddress != null;
	}

	public void invite(String address) {
		callAddress = address;
		Log.i(TAG, "invite " + address);
	}

	public void terminateCall() {
		Log.i(TAG, "terminateCall " + callAddress);
		callAddress = null;
	}

	public void playDtmf(char number, int duration) {
		Log.i(TAG, "playDtmf " + number + " " + duration);
	}

	public void stopDtmf() {
		Log.i(TAG, "stopDtmf");
	}

	public void sendDtmf(char number) {
		Log.i(TAG, "sendDtmf " + number);
	}
}
