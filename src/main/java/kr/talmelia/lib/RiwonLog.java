/*
 * Static wrappers around android.util.Log: the one-argument error call uses the fixed tag, the
 * others the caller's tag.
 */
package kr.talmelia.lib;

import android.util.Log;

/**
 * The app's log, written to android.util.Log.
 */
public class RiwonLog {

	private static final String TAG = "kr.talmelia";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
