package com.vallalia.hotel.constants;

import android.os.Build;

/**
 * Constants shared by the screens: where a screen sends the user on ("intent_to") and the system
 * calendar provider used to add a stay to the calendar.
 */
public final class MainConstants {

	/** The calendar provider (with its reminders) is public from Android 4.0 on. */
	public static final boolean SUPPORT_CALENDAR = Build.VERSION.SDK_INT >= 14;

	public static final String CALENDARS_URI = "content://com.android.calendar/calendars";
	public static final String CALENDAR_EVENTS_URI = "content://com.android.calendar/events";
	public static final String CALENDAR_REMINDERS_URI = "content://com.android.calendar/reminders";

	/**
	 * Target handed on under "intent_to" when a flow returns to the home screen.
	 */
	public static enum INTENT_TO {
		/** Stay on the home screen. */
		HOME,
		/** Open the order list from the home screen. */
		ORDER_LIST,
		/** Close the app. */
		QUITAPP
	}

	private MainConstants() {
	}
}
