package org.linphone.mediastream;

/**
 * Application log: each call writes its arguments, joined, as one line of android.util.Log.
 */
public final class Log {
	private static final String TAG = "Linphone";

	public static void d(Object... objects) {
		android.util.Log.d(TAG, join(objects));
	}

	public static void w(Object... objects) {
		android.util.Log.w(TAG, join(objects));
	}

	public static void e(Object... objects) {
		android.util.Log.e(TAG, join(objects));
	}

	private static String join(Object... objects) {
		StringBuilder sb = new StringBuilder();
		// Arguments are joined with no separator, a null shows as "null", and a call with no
		// arguments logs an empty line.
		for (Object o : objects)
			sb.append(o);
		return sb.toString();
	}
}
