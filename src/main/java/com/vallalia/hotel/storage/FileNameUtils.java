package com.vallalia.hotel.storage;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File names made from other names.
 */
public final class FileNameUtils {

	private FileNameUtils() {
	}

	/**
	 * A name that is the same for the same text and safe in any folder: the MD5 of the text as 32
	 * lower-case hex digits (a null text counts as "").
	 */
	public static String hashName(String text) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			// null is hashed like "", so both give the same name.
			byte[] digest = md5.digest((text == null ? "" : text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				// High nibble first with the sign masked off: byte -1 gives "ff", 10 gives "0a",
				// so the name is always 32 digits.
				sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform supports MD5 and UTF-8, so these are not reached in practice.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
