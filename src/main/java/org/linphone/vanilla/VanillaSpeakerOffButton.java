/*
 * Gives a text view a background that changes with the button state. Four images are built from
 * the theme color in preferences and a pair of speaker resources each, then placed in one state
 * list that the view draws.
 */
package org.linphone.vanilla;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrera.R;

public class VanillaSpeakerOffButton extends TextView {
    public VanillaSpeakerOffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The color is read only here, in the constructor, so a later change in preferences does
        // not restyle a button that already exists.
        int themeColor = VanillaPreferences.getThemeColor(context);
        Drawable d_default = VanillaButtonFactory.createDrawable(context,
                themeColor, themeColor, R.drawable.bottom_speaker_black, R.drawable.bottom_speaker_default);
        Drawable d_pressed = VanillaButtonFactory.createDrawable(context,
                themeColor, themeColor, R.drawable.bottom_speaker_black, R.drawable.bottom_speaker_off_over);
        Drawable d_on = VanillaButtonFactory.createDrawable(context,
                themeColor, themeColor, R.drawable.bottom_speaker_off_black, R.drawable.bottom_speaker_off_select);
        Drawable d_off = VanillaButtonFactory.createDrawable(context,
                themeColor, themeColor, R.drawable.bottom_speaker_off_black, R.drawable.bottom_speaker_off_default);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // A state list picks the first entry whose states all match, so pressed wins over
        // selected, and a view that is both selected and disabled shows d_on.
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, d_pressed);
        stateListDrawable.addState(new int[] {android.R.attr.state_selected}, d_on);
        stateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, d_off);
        // The empty state set matches any state, so it must stay last; added earlier, it would
        // hide every entry after it.
        stateListDrawable.addState(new int[] {}, d_default);
        setBackgroundDrawable(stateListDrawable);
    }
}
