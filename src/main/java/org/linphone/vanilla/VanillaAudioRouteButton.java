/*
 * Text view whose background switches between three theme-tinted images, one each for pressed,
 * selected and all other states. Each image is that state's route artwork drawn over the same
 * black mask, recoloured with the theme colour.
 */
package org.linphone.vanilla;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrera.R;

public class VanillaAudioRouteButton extends TextView {
    public VanillaAudioRouteButton(Context context, AttributeSet attrs) 
    {
        super(context,attrs);
        final int themeColor = VanillaPreferences.getThemeColor(context);

        //Create drawable for each state
		Drawable drawableDefault = VanillaButtonFactory.createDrawable(context, themeColor, themeColor, R.drawable.bottom_route_black, R.drawable.bottom_route_default);
        Drawable drawableOver = VanillaButtonFactory.createDrawable(context, themeColor, themeColor, R.drawable.bottom_route_black, R.drawable.bottom_route_over);
        Drawable drawableSelected = VanillaButtonFactory.createDrawable(context, themeColor, themeColor, R.drawable.bottom_route_black, R.drawable.bottom_route_select);
        
        // StateListDrawable uses the first entry whose states all match. That is why pressed wins
        // over selected, and the empty set, which matches everything, must stay last as the
        // fallback.
        final StateListDrawable states = new StateListDrawable();

        //Link the states to their graphics
        states.addState(new int[] {android.R.attr.state_pressed}, drawableOver);
        states.addState(new int[] {android.R.attr.state_selected}, drawableSelected);
        states.addState(new int[] { }, drawableDefault);
        
        setBackgroundDrawable(states);
    }
}
