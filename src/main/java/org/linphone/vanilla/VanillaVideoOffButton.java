/*
 * Builds the state-dependent background for a video toggle in the same way as the speaker button.
 * It reads the theme color once and builds four images from video resources, then adds them to one
 * state list.
 */
package org.linphone.vanilla;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrera.R;

public class VanillaVideoOffButton extends TextView {
    public VanillaVideoOffButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        int themeColor = VanillaPreferences.getThemeColor(context);
        Drawable d_default = VanillaButtonFactory.createDrawable(context,
                themeColor, themeColor, R.drawable.bottom_video_black, R.drawable.bottom_video_off_default);
        Drawable d_pressed = VanillaButtonFactory.createDrawable(context,
                themeColor, themeColor, R.drawable.bottom_video_black, R.drawable.bottom_video_off_over);
        Drawable d_on = VanillaButtonFactory.createDrawable(context,
                themeColor, themeColor, R.drawable.bottom_video_off_black, R.drawable.bottom_video_off_select);
        // The default entry's artwork, over the video-off mask instead of the video one.
        Drawable d_off = VanillaButtonFactory.createDrawable(context,
                themeColor, themeColor, R.drawable.bottom_video_off_black, R.drawable.bottom_video_off_default);
        // Order decides the result, because the first matching entry wins: pressed comes before
        // selected, and selected comes before disabled.
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, d_pressed);
        stateListDrawable.addState(new int[] {android.R.attr.state_selected}, d_on);
        stateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, d_off);
        // This catch-all entry matches every state, so it must be added last. Enabled, unselected,
        // unpressed views fall through to it and show the video mask under the off artwork.
        stateListDrawable.addState(new int[] {}, d_default);
        setBackgroundDrawable(stateListDrawable);
    }
}
