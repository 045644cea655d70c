/*
 * Loads a native library when the class is initialised and exposes its functions as static native
 * methods. If loading by library name fails, it tries an absolute path inside the app's data
 * directory. If both fail, initialisation still completes, but the first call to any native method
 * throws UnsatisfiedLinkError.
 */
package qunar.lego.utils;

import com.vallalia.hotel.log.ElapsedClock;

public class Twoeggs {
	static {
		try {
			System.loadLibrary("twoeggs_1_1");
		} catch (UnsatisfiedLinkError e) {
			ElapsedClock.constantZero2();
			// fall back to loading the library from the app's lib directory
			try {
				String filepath = "/data/data/com.vallalia.hotel/lib/lib" + "twoeggs_1_1" + ".so";
				System.load(filepath);
			} catch (UnsatisfiedLinkError e1) {
				ElapsedClock.constantZero2();
			}
		}
	}

	public static native byte[] dn1(byte[] A2, String f);
	public static native String ve(String f);
	public static native String da(String f);
	public static native int getCrc32(String f);
	public static native String ea(String f);
	public static native String e(String f, String f1);
}
