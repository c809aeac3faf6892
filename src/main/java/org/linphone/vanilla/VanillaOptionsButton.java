/*
 * A TextView whose background is a state list of three settings drawables tinted with the stored
 * theme color. VanillaButtonFactory builds each one, and StateListDrawable uses the first entry
 * whose states match.
 */
package org.linphone.vanilla;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrera.R;

public class VanillaOptionsButton extends TextView {

	public VanillaOptionsButton(Context context,  AttributeSet attrs) {
		super(context, attrs);

		int themeColor = VanillaPreferences.getThemeColor(context);	


		Drawable settingDefault = VanillaButtonFactory.createDrawable(context, themeColor, themeColor, R.drawable.bottom_settings_black, R.drawable.bottom_settings_default);
		Drawable settingOver = VanillaButtonFactory.createDrawable(context, themeColor, themeColor, R.drawable.bottom_settings_black, R.drawable.bottom_settings_over);
		Drawable settingSelected = VanillaButtonFactory.createDrawable(context, themeColor, themeColor, R.drawable.bottom_settings_black, R.drawable.bottom_settings_select);
		

		StateListDrawable stateList = new StateListDrawable();	  
		stateList.addState(new int [] { android.R.attr.state_pressed }, settingOver); 
		stateList.addState(new int[] { android.R.attr.state_selected}, settingSelected);
		// This empty state set is the catch-all and must stay last. With no disabled entry, a
		// disabled view also shows the default drawable.
		stateList.addState(new int[] {}, settingDefault);

		this.setBackgroundDrawable(stateList);
	}

}
