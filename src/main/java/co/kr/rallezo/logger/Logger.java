/*
 * Static wrappers over Android Log that print only when isDebug is true; with it false, every call
 * is a no-op.
 */
package co.kr.rallezo.logger;

import android.util.Log;

public class Logger {

	public static final boolean isDebug = false;

	public static void v(String tag, String msg) {
		if (isDebug) {
			// The concatenation turns a null msg into the text null.
			Log.v(tag, "" + msg);
		}
	}

	public static void d(String tag, String msg) {
		if (isDebug) {
			Log.d(tag, "" + msg);
		}
	}

	public static void i(String tag, String msg) {
		if (isDebug) {
			Log.i(tag, "" + msg);
		}
	}

	public static void w(String tag, String msg) {
		if (isDebug) {
			Log.w(tag, "" + msg);
		}
	}

	public static void e(String tag, String msg) {
		if (isDebug) {
			Log.e(tag, "" + msg);
		}
	}
}
