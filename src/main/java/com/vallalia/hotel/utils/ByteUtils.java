package com.vallalia.hotel.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Byte helpers for the server's binary replies: big-endian ints (high byte first, as QHistory
 * writes them), slices and the gzip-packed body.
 */
public final class ByteUtils {

	private ByteUtils() {
	}

	/**
	 * The four bytes at offset as one big-endian int.
	 */
	public static int readInt(byte[] bytes, int offset) {
		// "& 0xFF" stops sign extension of bytes above 0x7F; e.g. 00 00 01 02 gives 258.
		return ((bytes[offset] & 0xFF) << 24) | ((bytes[offset + 1] & 0xFF) << 16)
				| ((bytes[offset + 2] & 0xFF) << 8) | (bytes[offset + 3] & 0xFF);
	}

	/**
	 * A copy of length bytes from offset.
	 */
	public static byte[] subBytes(byte[] bytes, int offset, int length) {
		// Throws when length is negative or offset + length runs past the array.
		byte[] ret = new byte[length];
		System.arraycopy(bytes, offset, ret, 0, length);
		return ret;
	}

	/**
	 * Unpacks a gzip-packed body; a body that isn't gzip throws IllegalArgumentException.
	 */
	public static byte[] decompress(byte[] packed) {
		// Four times the packed size is only a first guess; the stream grows as needed.
		ByteArrayOutputStream out = new ByteArrayOutputStream(packed.length * 4);
		try {
			GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(packed));
			try {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A truncated, corrupt or empty body also ends here.
			throw new IllegalArgumentException("not a gzip body", e);
		}
		return out.toByteArray();
	}

	/**
	 * A number sent as text; 0 when it is missing or not a number.
	 */
	public static float toFloat(String value) {
		if (value == null) {
			return 0f;
		}
		try {
			// Surrounding spaces are allowed; "NaN" and "Infinity" parse too.
			return Float.parseFloat(value.trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}
}
