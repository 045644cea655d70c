/*
 * Opens temp.db, a working copy of qunar_v9.db, through one shared instance. copyMainToTemp
 * replaces temp.db with a byte copy of the main file and sets a static copying flag while it runs.
 * Both database getters wait on that flag for up to five 300 ms sleeps (about 1.5 s), and return
 * null if it is still set. onCreate and onUpgrade do nothing, so the schema comes entirely from
 * the copied file.
 */
package com.vallalia.hotel.citydb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.cache.SafeOpenHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class TempDbHelper extends SafeOpenHelper {

	private static boolean copying = false;

	private SQLiteDatabase database = null;
	private static TempDbHelper instance = null;
	private Object lock = new Object();

	public static TempDbHelper getInstance(Context c) {
		if (instance == null) {
			instance = new TempDbHelper(c);
		}
		return instance;
	}

	private TempDbHelper(Context context) {
		super(context, "temp.db");
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


	}
	
	public static void copyMainToTemp() {
		copying = true;
		File f = QunarApp.getContext()
				.getDatabasePath("qunar_v9.db");
		File tf = QunarApp.getContext().getDatabasePath("temp.db");
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			// An old temp.db is deleted first, so a failed copy leaves a missing or partial file.
			// The flag is still cleared after caught I/O errors.
			if (tf.exists())
				tf.delete();
			bis = new BufferedInputStream(new FileInputStream(f));
			bos = new BufferedOutputStream(new FileOutputStream(tf));

			// Copies in 5 KB chunks, writing only the count each read returned.
			int length = 5 * 1024;
			byte[] bytes = new byte[length];
			int count;
			while ((count = bis.read(bytes)) != -1) {
				bos.write(bytes, 0, count);
			}
			bos.flush();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		copying = false;
	}



	@Override
	public SQLiteDatabase getReadableDatabase() {
		int i = 0;
		while (i < 5 && copying) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			i++;
		}
		if (copying)
			return null;
		else
			return super.getReadableDatabase();
	}

	@Override
	public SQLiteDatabase getWritableDatabase() {
		int i = 0;
		while (i < 5 && copying) {
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			i++;
		}
		if (copying)
			return null;
		else {
			try {
				// The writable handle is cached and reused while it stays open.
				if (database == null || (!database.isOpen()))
					database = super.getWritableDatabase();
			} catch (SQLiteException e) {
				// A corruption cause falls back to opening the file directly with
				// NO_LOCALIZED_COLLATORS. The lock and the second check keep two threads from both
				// opening it, and any other SQLiteException is rethrown.
				if (e.getCause() instanceof SQLiteDatabaseCorruptException) {
					if (database == null || (!database.isOpen())) {
						synchronized (lock) {
							if (database == null || (!database.isOpen())) {
								database = SQLiteDatabase.openDatabase(
										QunarApp.getContext().getDatabasePath("temp.db")
												.getAbsolutePath(), null,
										SQLiteDatabase.NO_LOCALIZED_COLLATORS);
							}
						}

					}
				} else {
					throw e;
				}

			}

			return database;
		}

	}
}
