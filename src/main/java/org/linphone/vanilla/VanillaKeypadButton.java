/*
 * Image view that shows the keypad artwork in three theme-tinted states. For each of the default,
 * over and select images, setDrawables draws that image over the keypad black mask, filled with
 * the theme colour, and sets the resulting state list as the view's image. The constructor calls
 * it once, and calling it again rebuilds the images from the current theme colour.
 */
package org.linphone.vanilla;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenrera.R;

public class VanillaKeypadButton extends ImageView implements View.OnClickListener {
    public VanillaKeypadButton(Context context, AttributeSet attrs) 
    {
        super(context,attrs);
        setDrawables(context);
    }
    
    public void setDrawables(Context context)
    {
    	final int themeColor = VanillaPreferences.getThemeColor(context);

        //Create drawable for each state
		Drawable drawableDefault = VanillaButtonFactory.createDrawable(context, themeColor, themeColor, R.drawable.bottom_keypad_black, R.drawable.bottom_keypad_default);
        Drawable drawableOver = VanillaButtonFactory.createDrawable(context, themeColor, themeColor, R.drawable.bottom_keypad_black, R.drawable.bottom_keypad_over);
        Drawable drawableSelected = VanillaButtonFactory.createDrawable(context, themeColor, themeColor, R.drawable.bottom_keypad_black, R.drawable.bottom_keypad_select);
        
        // StateListDrawable picks the first matching entry, so pressed is checked before selected
        // and the empty set, which matches any state, has to be added last.
        final StateListDrawable states = new StateListDrawable();

        //Link the states to their graphics
        states.addState(new int[] {android.R.attr.state_pressed}, drawableOver);
        states.addState(new int[] {android.R.attr.state_selected}, drawableSelected);
        states.addState(new int[] { }, drawableDefault);
        
        setImageDrawable(states);
    }

	@Override
	public void onClick(View v) {
	}
}
