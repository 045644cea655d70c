package com.vallalia.hotel.log;

import android.util.Log;

/**
 * Trace points of the network helpers: each call writes the calling class, method and line to the
 * Android log at its level.
 */
public final class LogUtils {

	private static final String TAG = "hotel.net";

	private LogUtils() {
	}

	public static void i() {
		// Same rule as in L: each method calls QLog.caller itself, or the wrong frame is logged.
		Log.i(TAG, QLog.caller());
	}

	public static void w() {
		Log.w(TAG, QLog.caller());
	}

	public static void e() {
		Log.e(TAG, QLog.caller());
	}
}
