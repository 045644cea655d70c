/*
 * Holds consecutive message codes starting at 1001; the activity callback passes MESSAGE_ERROR,
 * MESSAGE_SERVER_ERROR and MESSAGE_ERROR_NO_SERVICE_TYPE to NetworkListener.onNetError to tell
 * error kinds apart.
 */
package com.vallalia.hotel.task;

public class HandlerCallbacks {
	public static final int MESSAGE_COMPLETE = 1001;
	public static final int MESSAGE_ERROR = MESSAGE_COMPLETE + 1; // 1002
	public static final int MESSAGE_ERROR_NO_SERVICE_TYPE = MESSAGE_COMPLETE + 2; // 1003
	public static final int MESSAGE_SCROLL_READY = MESSAGE_COMPLETE + 3; // 1004
	public static final int MESSAGE_TIME_READY = MESSAGE_COMPLETE + 4; // 1005
	public static final int MESSAGE_CLOCK = MESSAGE_COMPLETE + 5; // 1006
	public static final int MESSAGE_SERVER_ERROR = MESSAGE_COMPLETE + 6; // 1007
}
