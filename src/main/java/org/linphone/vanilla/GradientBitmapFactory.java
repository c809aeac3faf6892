/*
 * Builds a new ARGB bitmap the size of a given image, filled with a top-to-bottom linear gradient
 * between two colours, then draws the image over that fill.
 */
package org.linphone.vanilla;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

public class GradientBitmapFactory {
	public static Bitmap createBitmap(int color1, int color2,
			Bitmap topImage, boolean filterTopImage) {
        final int height = topImage.getHeight();
        final int width = topImage.getWidth();
		
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(result);
		
		// The gradient runs from y 0 to the image height. CLAMP only matters outside that range,
		// and passing one colour twice gives a flat fill.
		LinearGradient grad = new LinearGradient(0.0f, 0.0f, 0.0f, height, color1, color2, Shader.TileMode.CLAMP);
		
		Paint paint = new Paint();
		paint.setShader(grad);
		
		canvas.drawRect(0, 0, width, height, paint);
		
		if (filterTopImage) {
			// With DST_ATOP the fill stays only where the image has alpha and takes on that alpha,
			// which leaves the image's shape tinted by the gradient.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
			canvas.drawBitmap(topImage, 0, 0, paint);
			paint.setXfermode(null);
		} else {
			canvas.drawBitmap(topImage, new Matrix(), null);
		}
		
		return result;
	}
}
