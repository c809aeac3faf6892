/*
 * Shows the call screen: its keys are set to play DTMF, and the hang-up key ends the call through
 * the SIP core and closes the screen. The controls are hidden by a delayed task on the main-thread
 * handler. Every touch on the window cancels that task, shows the controls and schedules the task
 * again, so the controls vanish three seconds after the last touch. A static reference to the live
 * instance is held from onCreate until that same instance is destroyed.
 */
package org.linphone;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.zenrera.R;

import org.linphone.vanilla.VanillaDigit;

/**
 * The call screen: the in-call controls, which hide a few seconds after they were last shown, a
 * numpad that sends DTMF, and the hang-up key.
 */
public class InCallActivity extends Activity implements View.OnClickListener {
	static final int SECONDS_BEFORE_HIDING_CONTROLS = 3;
	private static InCallActivity instance;
	private final Handler mHandler = new Handler();
	private View mControls;
	private final Runnable mHideControls = new Runnable() {
		@Override
		public void run() {
			mControls.setVisibility(View.INVISIBLE);
		}
	};

	public static boolean isInstanciated() {
		return instance != null;
	}

	public static InCallActivity instance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incall);
		instance = this;
		mControls = findViewById(R.id.controls);
		for (int id : LinphoneActivity.DIGITS) {
			((VanillaDigit) findViewById(id)).setPlayDtmf(true);
		}
		findViewById(R.id.hangUp).setOnClickListener(this);
		resetControlsHidingCallBack();
	}

	@Override
	protected void onDestroy() {
		// Dropping the pending hide keeps mHideControls from running after this screen is gone.
		mHandler.removeCallbacks(mHideControls);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		resetControlsHidingCallBack();
		return super.dispatchTouchEvent(ev);
	}

	public void resetControlsHidingCallBack() {
		// Removing first keeps a single hide pending, so the delay always counts from the latest
		// call; for 3 seconds the task is posted 3000 ms ahead.
		mHandler.removeCallbacks(mHideControls);
		mControls.setVisibility(View.VISIBLE);
		mHandler.postDelayed(mHideControls, SECONDS_BEFORE_HIDING_CONTROLS * 1000);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hangUp) {
			LinphoneManager.getLc().terminateCall();
			finish();
		}
	}
}
