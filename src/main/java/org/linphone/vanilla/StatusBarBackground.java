/*
 * Composes the status bar background from three layers and sets it as the view background. The
 * bottom layer is a bitmap filled with the table background colour, the middle is the mask
 * resource tinted with the theme colour, and the status bar artwork sits on top.
 */
package org.linphone.vanilla;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenrera.R;

public class StatusBarBackground extends ImageView {
    public StatusBarBackground(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
        
        setDrawable(context);
    }

    public void setDrawable(Context context)
    {
    	final int themeColor = VanillaPreferences.getThemeColor(context);

        Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ui_statebar_top_mask);
        
        // Tinting the mask keeps only its opaque region, now in the theme colour, so the table
        // colour filled in below shows through everywhere else.
        Bitmap theColorBitmap = GradientBitmapFactory.createBitmap(themeColor, themeColor,
				maskBitmap, true);
        
        Bitmap statusBarBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ui_statebar_top);

        // The result takes the mask's size. Both overlays are drawn unscaled at the origin, so any
        // part of the artwork beyond that size is cut off.
        Bitmap result = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        
        result.eraseColor(VanillaPreferences.getTableBackgroundColor(context));

		Canvas canvas = new Canvas(result);
       	canvas.drawBitmap(theColorBitmap, new Matrix(), null);
       	canvas.drawBitmap(statusBarBitmap, new Matrix(), null);
        
        Drawable drawableBackground = new BitmapDrawable(getResources(), result);
        
        setBackgroundDrawable(drawableBackground);
    }
}
