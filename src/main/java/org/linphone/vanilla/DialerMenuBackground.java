/*
 * Image view whose picture is the dialer menu background resource recoloured in the theme colour.
 * GradientBitmapFactory uses the resource as a mask for a flat fill, so only its shape and
 * transparency survive.
 */
package org.linphone.vanilla;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenrera.R;

public class DialerMenuBackground extends ImageView {
    public DialerMenuBackground(Context context, AttributeSet attrs) 
    {
        super(context,attrs);
        setDrawable(context);
    }

    /**
     * Each call decodes the resource again and uses the theme colour read at that moment.
     */
    public void setDrawable(Context context)
    {
    	final int themeColor = VanillaPreferences.getThemeColor(context);

        Bitmap originalDefaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.dialer_menu_background);
        
        Bitmap defaultColorBitmap = GradientBitmapFactory.createBitmap(themeColor, themeColor,
				originalDefaultBitmap, true);
        
        setImageBitmap(defaultColorBitmap);
    }
}
