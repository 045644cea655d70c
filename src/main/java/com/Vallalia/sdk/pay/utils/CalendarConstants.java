/*
 * Holds one calendar that is set once when the class loads. It also has getters that each return 0
 * and reset methods with empty bodies, so every public call here returns a constant or does
 * nothing.
 */
package com.Vallalia.sdk.pay.utils;

import java.util.Calendar;

public final class CalendarConstants {
	public static int getDefaultCodeA() {
		return 0;
	}

	public static int getDefaultCodeB() {
		return 0;
	}

	public static int getDefaultCodeC() {
		return 0;
	}

	public static int getDefaultCodeD() {
		return 0;
	}

	public static int getDefaultCodeE() {
		return 0;
	}

	public static void resetStateI() {
	}

	private static final Calendar baseCalendar;

	static {
		baseCalendar = Calendar.getInstance();
		baseCalendar.set(2012, 0, 0, 0, 0, 0);
	}

	public static void resetStateH() {
	}

	public static int getDefaultCodeF() {
		return 0;
	}

	public static void resetStateG() {
	}
}
