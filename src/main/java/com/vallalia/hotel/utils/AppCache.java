/*
 * Process-wide storage: typed read and write helpers over one private SharedPreferences file, plus
 * an in-memory LRU cache of bitmaps keyed by URL. Each put goes through edit() and commit(), so it
 * writes to disk before returning. Each get falls back to the caller's default when the stored
 * value can't be read.
 */
package com.vallalia.hotel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.vallalia.hotel.QunarApp;

public final class AppCache {

	/**
	 * Resolved once when the class initializes, from the application context, so every helper
	 * below shares this one file.
	 */
	public static final SharedPreferences preferences = QunarApp.getContext()
			.getSharedPreferences("QunarPreferences", Context.MODE_PRIVATE);

	/**
	 * The capacity is counted in bytes, as sizeOf reports each bitmap's pixel data size.
	 */
	public static final LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(
			400 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			// Example: a 100 by 100 ARGB_8888 bitmap has 400 row bytes, so it counts 40,000 of the
			// 409,600-byte limit, and about ten fit before the least recently used entry is
			// evicted.
			return value.getRowBytes() * value.getHeight();
		}
	};

	/**
	 * A null key or value is ignored rather than stored, and unlike the other put helpers this one
	 * is synchronized.
	 */
	public static synchronized void putString(String key, String value) {
		if (key != null && value != null) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	public static void putBoolean(String key, boolean v) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, v);
		editor.commit();
	}

	public static void putInt(String key, int v) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(key, v);
		editor.commit();
	}

	public static void putLong(String key, long v) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(key, v);
		editor.commit();
	}

	/**
	 * If the key holds a value of another type, SharedPreferences throws ClassCastException, and
	 * the catch turns that into the default.
	 */
	public static boolean getBoolean(final String key, final boolean def) {
		boolean result = def;
		try {
			result = preferences.getBoolean(key, def);
		} catch (Exception e) {
		}
		return result;
	}

	public static int getInt(final String key, final int def) {
		int result = def;
		try {
			result = preferences.getInt(key, def);
		} catch (Exception e) {
		}
		return result;
	}

	public static String getString(final String key, final String def) {
		String result = def;
		try {
			result = preferences.getString(key, def);
		} catch (Exception e) {
		}
		return result;
	}

	public static long getLong(final String key, final long def) {
		long result = def;
		try {
			result = preferences.getLong(key, def);
		} catch (Exception e) {
		}
		return result;
	}

	public static Bitmap getBitmap(String url) {
		// LruCache rejects a null key, so a null URL returns null before the lookup.
		if (url == null) {
			return null;
		}
		return bitmapCache.get(url);
	}

	public static void putBitmap(String url, Bitmap bitmap) {
		bitmapCache.put(url, bitmap);
	}
}
