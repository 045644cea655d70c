package com.vallalia.hotel.storage;

import android.content.Context;
import android.support.v4.util.LruCache;

import java.io.File;
import java.util.ArrayList;

/**
 * Where the app keeps its files: the cache root (on external storage when there is any, so that a
 * camera app can write a photo there), folders under it, and the private folder of the log files
 * sent to the server. Also holds the keyword suggestions fetched in this run.
 */
public final class CacheDirUtils {

	/** Folder (in the app's private cache) of the behaviour and error log files. */
	private static final String LOG_DIR = "log";

	/** Suggestions per "city$keyword", so that typing a keyword again asks the server no more. */
	public static final LruCache<String, ArrayList<String>> searchCache = new LruCache<String, ArrayList<String>>(64);

	private CacheDirUtils() {
	}

	public static File getCacheRoot(Context context) {
		// getExternalCacheDir is null when external storage is unavailable; the internal cache is
		// used then.
		File root = context.getExternalCacheDir();
		return root != null ? root : context.getCacheDir();
	}

	/** A folder under the cache root; it is not made here. */
	public static File getCacheDir(Context context, String name) {
		// Callers must make the folder (mkdirs) before writing into it.
		return new File(getCacheRoot(context), name);
	}

	/**
	 * The log file of that name (the log folder itself for ""); the folder is made when missing.
	 */
	public static File getDir(Context context, String name) {
		// Always in the internal cache, never under the root, so the log files stay private
		// whichever storage the root is on.
		File dir = new File(context.getCacheDir(), LOG_DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// null or "" returns the folder itself.
		return name == null || name.length() == 0 ? dir : new File(dir, name);
	}
}
