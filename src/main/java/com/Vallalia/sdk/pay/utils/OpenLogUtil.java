package com.Vallalia.sdk.pay.utils;

import android.util.Log;

/**
 * The cashier's trace points. The calls carry no message, so each one logs, at its level, the
 * place in the code that was reached.
 */
public final class OpenLogUtil {

    private static final String TAG = "Cashier";

    private OpenLogUtil() {
    }

    public static void verbose() {
        log(Log.VERBOSE);
    }

    public static void debug() {
        log(Log.DEBUG);
    }

    public static void info() {
        log(Log.INFO);
    }

    public static void warn() {
        log(Log.WARN);
    }

    public static void error() {
        log(Log.ERROR);
    }

    /** An exception was caught at the calling place. */
    public static void exception() {
        log(Log.ERROR);
    }

    private static void log(int priority) {
        if (!Log.isLoggable(TAG, priority)) {
            return;
        }
        // 0 is log, 1 the level method, 2 its caller.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        Log.println(priority, TAG, stack.length > 2 ? stack[2].toString() : "?");
    }
}
