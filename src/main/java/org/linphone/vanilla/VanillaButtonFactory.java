/*
 * Builds a button image from two drawable resources. The black image becomes a mask filled with
 * the given gradient, and the top image is drawn unscaled over it at the origin.
 */
package org.linphone.vanilla;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class VanillaButtonFactory {
	public static Drawable createDrawable(Context context, int color1, int color2,
			int blackImageId, int topImageId) {
        Bitmap blackBitmap = BitmapFactory.decodeResource(context.getResources(), blackImageId);
        Bitmap topImageBitmap = BitmapFactory.decodeResource(context.getResources(), topImageId);
        
        Bitmap backgroundBitmap = GradientBitmapFactory.createBitmap(color1, color2, blackBitmap, true);

        // The canvas takes the mask's size, so any part of the top image larger than the mask is
        // cut off. Both resources are decoded again on every call.
        Bitmap result = Bitmap.createBitmap(blackBitmap.getWidth(), blackBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(backgroundBitmap, new Matrix(), null);
		canvas.drawBitmap(topImageBitmap, new Matrix(), null);
		
        return new BitmapDrawable(context.getResources(), result);
	}	
}
