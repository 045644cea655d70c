package com.vallalia.hotel.utils;

import android.app.NotificationManager;
import android.content.Context;

import com.vallalia.hotel.QunarApp;

/**
 * The app's status-bar notifications.
 */
public final class QNotification {

	private QNotification() {
	}

	/**
	 * Looked up anew on every call from the application-wide context, so it works without an
	 * Activity.
	 */
	public static NotificationManager getManager() {
		return (NotificationManager) QunarApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Where a notification comes from.
	 */
	public static enum NotifyType {
		/** A push message. */
		GPush;

		/** The notifications broadcast PendingIntents of this request code plus the notification id. */
		private static final int BASE_REQUEST_CODE = 0x4e00;

		public static int getBaseRequestCode() {
			return BASE_REQUEST_CODE;
		}
	}
}
