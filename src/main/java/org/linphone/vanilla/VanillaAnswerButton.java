/*
 * Image view whose background is the answer artwork drawn over its black mask, with the mask
 * tinted in the theme colour. It is built once in the constructor with a single state, so pressing
 * shows no separate image.
 */
package org.linphone.vanilla;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenrera.R;

public class VanillaAnswerButton extends ImageView {
    public VanillaAnswerButton(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        final int themeColor = VanillaPreferences.getThemeColor(context);

        //Create drawable for the default state
		Drawable defaultDrawable = VanillaButtonFactory.createDrawable(context, themeColor, themeColor, R.drawable.bottom_answer_black, R.drawable.bottom_answer_default);
        
        setBackgroundDrawable(defaultDrawable);
    }
}
