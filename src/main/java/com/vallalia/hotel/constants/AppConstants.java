package com.vallalia.hotel.constants;

/**
 * Build-time switches and the client identity sent with every request.
 */
public final class AppConstants {

	/** The client id the settings screen shows when none has been entered. */
	public static final String UID = "";

	/** The client id sent as "uid" in the common request params and put into order URLs. */
	public static String uid = UID;

	/** Whether this build is the "dym" variant; it is added to the reported OS version. */
	public static final boolean IS_DYM = false;

	public static boolean isDym = IS_DYM;

	/** Whether push is compiled into this build. */
	public static final boolean PUSH_ENABLED = true;

	/** The value of the "NO_PUSH" setting before the user changes it. */
	public static final boolean NO_PUSH_DEFAULT = false;

	/** Whether quitting from the home screen also kills the process. */
	public static final boolean KILL_ON_QUIT = false;

	private AppConstants() {
	}
}
