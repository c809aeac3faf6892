/*
 * Writes a bitmap as a PNG file, replacing any existing file of that name in the app's private
 * internal storage. A null bitmap is only logged, and failures are logged without being rethrown.
 */
package org.linphone.vanilla;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class VanillaSaveBitmap {
	
	public static void toFile (Context c, Bitmap bitmap, String name) {
		
		if (bitmap != null) {
			FileOutputStream out = null;
			try {
				out = c.openFileOutput(name, Context.MODE_PRIVATE);
				// PNG is lossless, so the quality argument of 100 has no effect on the output.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
				Log.d("Save bitmap", " saved to file:" + name);

			} catch (FileNotFoundException exception) {
				Log.d("Save bitmap to file", " file not found");

				exception.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			Log.d("Save bitmap", " no bitmap");
		}

	}
}
