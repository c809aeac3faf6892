/*
 * A TextView whose background switches among four microphone drawables tinted with the stored
 * theme color. Each drawable is built by VanillaButtonFactory from a black base resource and a
 * state resource. StateListDrawable picks the first entry whose states match the view.
 */
package org.linphone.vanilla;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrera.R;

public class VanillaMicroOnButton extends TextView {

	public VanillaMicroOnButton(Context context,  AttributeSet attrs) {
		super(context, attrs);

		int themeColor = VanillaPreferences.getThemeColor(context);	


		Drawable micDefault = VanillaButtonFactory.createDrawable(context, themeColor, themeColor, R.drawable.bottom_mic_black, R.drawable.bottom_mic_default);
		Drawable micOver = VanillaButtonFactory.createDrawable(context, themeColor, themeColor, R.drawable.bottom_mic_black, R.drawable.bottom_mic_off_over);
		Drawable micSelected = VanillaButtonFactory.createDrawable(context, themeColor, themeColor, R.drawable.bottom_mic_off_black, R.drawable.bottom_mic_off_select);
		Drawable micDisabled = VanillaButtonFactory.createDrawable(context, themeColor, themeColor, R.drawable.bottom_mic_off_black, R.drawable.bottom_mic_off_default);


		// Order matters: pressed wins over selected, selected over disabled. The empty state set
		// must come last, because it matches every state and would hide any entry after it.
		StateListDrawable stateList = new StateListDrawable();	  
		stateList.addState(new int [] { android.R.attr.state_pressed }, micOver); 
		stateList.addState(new int[] { android.R.attr.state_selected}, micSelected);
		// The minus sign means "not enabled", so this entry matches a disabled view that is
		// neither pressed nor selected.
		stateList.addState(new int[] {-android.R.attr.state_enabled}, micDisabled);
		stateList.addState(new int[] {}, micDefault);

		this.setBackgroundDrawable(stateList);
	}

}
