/*
 * Dial pad key. Its view id picks a pair of numpad images, and its label supplies the character it
 * types. A listener attached when the label is set edits an address field and drives DTMF while
 * mPlayDtmf is set: touch down plays a tone, touch up stops it, and a click stops any tone and
 * sends the digit during a call. A long press, wired only for the key labelled 0+, inserts a plus
 * sign instead of the digit. setAddressWidget and setPlayDtmf only store fields, and the listener
 * reads them when each event happens.
 */
package org.linphone.vanilla;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zenrera.R;

import org.linphone.InCallActivity;
import org.linphone.LinphoneManager;
import org.linphone.LinphoneService;
import org.linphone.core.LinphoneCore;
import org.linphone.mediastream.Log;
import org.linphone.ui.AddressAware;
import org.linphone.ui.AddressText;

public class VanillaDigit extends Button implements AddressAware {
    private AddressText mAddress;
    private boolean mPlayDtmf; // In-call or not
    
    @Override
    public void setAddressWidget(AddressText address) {
    	mAddress = address;
    }
    
    public void setPlayDtmf(boolean play) {
    	mPlayDtmf = play;
    }
    
    @Override
	protected void onTextChanged(CharSequence text, int start,
			int before, int after) {
    	super.onTextChanged(text, start, before, after);
		
    	// Empty text is skipped because the listener takes its key from the first character. A new
    	// listener replaces the old one on each text change, so the key always follows the current
    	// label.
    	if (text == null || text.length() < 1) return;
    	final DialKeyListener dialKeyListener = new DialKeyListener();
        setOnClickListener(dialKeyListener);
        setOnTouchListener(dialKeyListener);
        // The long-press listener is attached only when the label equals the string 0+, so only
        // that key reacts to a long press.
        if ("0+".equals(text)) {
        setOnLongClickListener(dialKeyListener); }
	}

	public VanillaDigit(Context context, AttributeSet attrs, int style) 
    {
        super(context,attrs,style);
        setLongClickable(true);
        setDrawables(context);
    }
    
    public VanillaDigit(Context context, AttributeSet attrs)
    {
        super(context,attrs);
        setLongClickable(true);
        setDrawables(context);
    }

    public VanillaDigit(Context context)
    {
        super(context);
        setLongClickable(true);
        setDrawables(context);
    }

    public void setDrawables(Context context)
    {
    	// The view id picks the image pair; for example, R.id.Digit5 selects numpad_five_default
    	// and numpad_five_over.
    	final int numpadId = getId();
    	
    	int defaultImageId = -1;
    	int overImageId = -1;
    	
    	final int themeColor = VanillaPreferences.getThemeColor(context);
    	
    	final StateListDrawable states = new StateListDrawable();

    	if (numpadId == R.id.Digit1) {
    		defaultImageId = R.drawable.numpad_one_default;
    		overImageId = R.drawable.numpad_one_over;
    	} else if (numpadId == R.id.Digit2) {
    		defaultImageId = R.drawable.numpad_two_default;
    		overImageId = R.drawable.numpad_two_over;
    	} else if (numpadId == R.id.Digit3) {
    		defaultImageId = R.drawable.numpad_three_default;
    		overImageId = R.drawable.numpad_three_over;
    	} else if (numpadId == R.id.Digit4) {
    		defaultImageId = R.drawable.numpad_four_default;
    		overImageId = R.drawable.numpad_four_over;
    	} else if (numpadId == R.id.Digit5) {
    		defaultImageId = R.drawable.numpad_five_default;
    		overImageId = R.drawable.numpad_five_over;
    	} else if (numpadId == R.id.Digit6) {
    		defaultImageId = R.drawable.numpad_six_default;
    		overImageId = R.drawable.numpad_six_over;
    	} else if (numpadId == R.id.Digit7) {
    		defaultImageId = R.drawable.numpad_seven_default;
    		overImageId = R.drawable.numpad_seven_over;
    	} else if (numpadId == R.id.Digit8) {
    		defaultImageId = R.drawable.numpad_eight_default;
    		overImageId = R.drawable.numpad_eight_over;
    	} else if (numpadId == R.id.Digit9) {
    		defaultImageId = R.drawable.numpad_nine_default;
    		overImageId = R.drawable.numpad_nine_over;
    	} else if (numpadId == R.id.Digit00) {
    		defaultImageId = R.drawable.numpad_zero_default;
    		overImageId = R.drawable.numpad_zero_over;
    	} else if (numpadId == R.id.DigitHash) {
    		defaultImageId = R.drawable.numpad_sharp_default;
    		overImageId = R.drawable.numpad_sharp_over;
    	} else if (numpadId == R.id.DigitStar) {
    		defaultImageId = R.drawable.numpad_star_default;
    		overImageId = R.drawable.numpad_star_over;
    	}
        
        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), defaultImageId);
        // Only the default image is tinted, using it as a mask for the theme colour. The pressed
        // image is shown exactly as drawn in the resource.
        Bitmap defaultBitmap = GradientBitmapFactory.createBitmap(themeColor, themeColor,
				originalBitmap, true);

		Drawable drawableDefault = new BitmapDrawable(getResources(), defaultBitmap);
        
        Bitmap originalOverBitmap = BitmapFactory.decodeResource(getResources(), overImageId);
        
        Drawable drawableOver = new BitmapDrawable(getResources(), originalOverBitmap);
        
        // Pressed is listed first because the first matching entry wins and the empty state set
        // matches every state.
        states.addState(new int[] {android.R.attr.state_pressed}, drawableOver);
        states.addState(new int[] { }, drawableDefault);
        
        
        setBackgroundDrawable(states);
    }
    
	private class DialKeyListener implements OnClickListener, OnTouchListener, OnLongClickListener {
		/*
		 * Handles clicks, touches and long presses on a dial key: sends or
		 * plays DTMF when in call and inserts the digit into the address field.
		 */

		/**
		 * Digit for this view, taken from the first character of the button text.
		 */
		final char mKeyCode;

		/**
		 * Is DTMF is already enabled?
		 */
		boolean mIsDtmfStarted;

		public DialKeyListener() {
			// The key is the label's first character, for example '0' for a label of 0+.
			mKeyCode = getText().subSequence(0, 1).charAt(0);
		}

		
    	/**
    	 * Shows a short toast and logs a warning when the service is not ready. On false, each
    	 * handler returns before touching the core, and onClick does not insert the digit either.
    	 */
    	private boolean linphoneServiceReady() {
    		if (!LinphoneService.isReady()) {
    			Log.w("Service is not ready while pressing digit");
    			Toast.makeText(
    					getContext(),
    					getContext().getString(R.string.skipable_error_service_not_ready), Toast.LENGTH_SHORT)
    					.show();
    			return false;
    		}

    		return true;
    	}

    	public void onClick(View v) {

    		// In pause or dialer case, send DTMF

    		if (mPlayDtmf) {
    			if (!linphoneServiceReady()) {
    				return;
    			}
    			final LinphoneCore lc = LinphoneManager.getLc();
    			// Stops the tone started on touch down and clears the flag so the next touch down
    			// can start a new one. The digit is sent to the other side only while a call is
    			// active.
    			lc.stopDtmf();
    			mIsDtmfStarted = false;
    			if (lc.isIncall()) {
    				lc.sendDtmf(mKeyCode);
    			}
    		}

    		// In pause or dialer, editable case, input a digit
    		if (mAddress != null) {
    			int lBegin = mAddress.getSelectionStart();
    			// When there is no cursor position (-1), the digit is appended at the end.
    			if (lBegin == -1) lBegin = mAddress.length();
    			if (lBegin >= 0)
    				mAddress.getEditableText().insert(lBegin, String.valueOf(mKeyCode));
    		}
    	}

    	public boolean onTouch(View v, MotionEvent event) {
    		boolean consumed = false;
    		// In pause or dialer case, send Dtmf
    		if (mPlayDtmf) {
    			// Returning true when the service is not ready consumes the touch, so the click
    			// that would follow does not fire.
    			if (!linphoneServiceReady()) {
    				consumed = true;
    			} else {

    				// When the in-call screen exists, touching a key resets its timer for hiding
    				// the controls.
    				if (InCallActivity.isInstanciated()) {
    					InCallActivity.instance().resetControlsHidingCallBack();
    				}

    				final LinphoneCore lc = LinphoneManager.getLc();
    				// The flag keeps repeated down events from restarting the tone, and the up
    				// event stops it. Returning false lets normal click handling run, which then
    				// calls onClick.
    				if (event.getAction() == MotionEvent.ACTION_DOWN && !mIsDtmfStarted) {
    					LinphoneManager.getInstance().playDtmf(
    							getContext().getContentResolver(), mKeyCode);
    					mIsDtmfStarted = true;
    				} else if (event.getAction() == MotionEvent.ACTION_UP) {
    					lc.stopDtmf();
    					mIsDtmfStarted = false;
    				}
    			}
    		}
    		return consumed;
    	}

    	public boolean onLongClick(View v) {
    		// Stops any tone begun on touch down before the plus sign is inserted.
    		if (mPlayDtmf) {
    			if (!linphoneServiceReady()) {
    				return true;
    			}
    			final LinphoneCore lc = LinphoneManager.getLc();
    			lc.stopDtmf();
    		}
    		if (mAddress != null) {
    			int lBegin = mAddress.getSelectionStart();
    			if (lBegin == -1) lBegin = mAddress.getEditableText().length();
    			if (lBegin >= 0) mAddress.getEditableText().insert(lBegin, "+");
    		}
    		// Returning true marks the long press as handled, so no click follows and the digit
    		// itself is not inserted.
    		return true;
    	}
    }
}
