/*
 * Keeps a fixed reference instant and many static helpers that return zero or do nothing; only
 * secondsSinceEpoch computes a value.
 */
package com.vallalia.hotel.log;

import java.util.Calendar;

public final class ElapsedClock {
	private static final Calendar epoch;
	
	static {
		// Set once when the class loads. Month 0 is January, and day 0 rolls back to the last day
		// of the month before. The millisecond field is not cleared, so it keeps the milliseconds
		// of the load time.
		epoch = Calendar.getInstance();
		epoch.set(2012, 0, 0, 0, 0, 0);
	}
	
	public static int constantZero1() {
		return 0;
	}
	
	public static int constantZero2() {
		return 0;
	}
	
	public static int constantZero3() {
		return 0;
	}
	
	public static int constantZero4() {
		return 0;
	}
	
	public static int constantZero5() {
		return 0;
	}
	
	public static int constantZero6() {
		return 0;
	}
	
	public static int constantZero7() {
		return 0;
	}
	
	public static int constantZero8() {
		return 0;
	}
	
	public static long secondsSinceEpoch() {
		// Integer division truncates toward zero. For example, 2500 ms elapsed gives 2, and a
		// clock 2500 ms before the epoch gives -2.
		return (System.currentTimeMillis() - epoch.getTimeInMillis()) / 1000L;
	}
	
	public static void noop1() { }
	
	public static void noop2() { }
	
	public static void noop3() { }
	
	public static void noop4() { }
	
	public static void noop5() { }

	/**
	 * Log points whose messages are not kept; they do nothing, like the noop methods.
	 */
	public static void debug() { }

	public static void error() { }

	public static void logDebug() { }

	public static void logError() { }

	public static void logEvent() { }

	public static void logInfo() { }

	public static void mark() { }

	public static void markMissingPosition() { }

	public static void markPhotoScanned() { }

	public static void raisePermissionException() { }

	public static void reset() { }

	public static void tick() { }

	public static void trace() { }
}
