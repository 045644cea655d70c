package com.Vallalia.sdk.pay.utils;

import android.os.Build;
import android.view.View;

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

	/**
	 * Keeps a value on the view under a key (an id resource), e.g. the list position of a button.
	 */
	public static void setObjectToTag(int key, View view, Object value) {
		view.setTag(key, value);
	}

	public static Object getObjectFromTag(int key, View view) {
		return view.getTag(key);
	}
}
