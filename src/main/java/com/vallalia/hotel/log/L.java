package com.vallalia.hotel.log;

import android.util.Log;

/**
 * Trace points: each call writes the calling class, method and line to the Android log at its
 * level.
 */
public final class L {

	private static final String TAG = "hotel";

	private L() {
	}

	public static void d() {
		// QLog.caller is called directly: it reads two frames up, so a helper in between would log
		// this class instead.
		Log.d(TAG, QLog.caller());
	}

	public static void e() {
		Log.e(TAG, QLog.caller());
	}

	public static void warn() {
		Log.w(TAG, QLog.caller());
	}

	public static void trace() {
		Log.v(TAG, QLog.caller());
	}
}
