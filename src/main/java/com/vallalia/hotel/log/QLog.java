package com.vallalia.hotel.log;

import android.util.Log;

/**
 * Debug trace points: each call writes the calling class, method and line to the Android log.
 */
public final class QLog {

	private static final String TAG = "hotel";

	private QLog() {
	}

	public static void debug() {
		Log.d(TAG, caller());
	}

	/**
	 * "Class.method:line" of the code that called the log method (two frames up).
	 */
	static String caller() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		// A stack too short to hold a caller gives "".
		if (trace.length < 3) {
			return "";
		}
		// Frame 0 is caller(), 1 the log method, 2 its caller, e.g. "com.app.Foo.bar:42".
		StackTraceElement e = trace[2];
		return e.getClassName() + "." + e.getMethodName() + ":" + e.getLineNumber();
	}
}
