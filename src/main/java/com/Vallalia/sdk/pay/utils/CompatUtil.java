package com.Vallalia.sdk.pay.utils;

import android.os.Build;

/**
 * An enum with no constants, used only as a holder for static methods.
 */
public enum CompatUtil {
	;
	static int sdkInt = Build.VERSION.SDK_INT;

	public static int getSdkInt() {
		return sdkInt;
	}

	public static boolean isHoneycombOrLater() {
		// Decides which serial executor AsyncTask uses.
		return sdkInt >= Build.VERSION_CODES.HONEYCOMB;
	}
}
