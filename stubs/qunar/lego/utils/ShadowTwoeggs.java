package qunar.lego.utils;

import android.util.Base64;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.Charset;
import java.util.zip.CRC32;

/**
 * Stand-in for the app's native library twoeggs_1_1 (not to be had here). Robolectric, the app's
 * host here, runs the first commit's Twoeggs with these methods in place of its native ones
 * (registered in src/test/resources/robolectric.properties; README).
 * ea/da are a reversible encoding of the strings the app stores (Base64 of UTF-8), getCrc32 is the
 * CRC-32 of the UTF-8 bytes, dn1 reverses the byte mask that the backend stand-in puts on a v=1
 * reply (each byte XOR the key's bytes, cyclically).
 */
@Implements(Twoeggs.class)
public class ShadowTwoeggs {
	private static final Charset UTF8 = Charset.forName("UTF-8");

	@Implementation
	public static byte[] dn1(byte[] data, String key) {
		byte[] k = key.getBytes(UTF8);
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ k[i % k.length]);
		}
		return out;
	}

	@Implementation
	public static String ea(String f) {
		return Base64.encodeToString(f.getBytes(UTF8), Base64.NO_WRAP);
	}

	@Implementation
	public static String da(String f) {
		try {
			return new String(Base64.decode(f, Base64.NO_WRAP), UTF8);
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	@Implementation
	public static int getCrc32(String f) {
		CRC32 crc = new CRC32();
		crc.update(f.getBytes(UTF8));
		return (int) crc.getValue();
	}
}
