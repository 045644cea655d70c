/*
 * Keeps one SQLite helper over a city database file that is restored by decompressing a bundled
 * gzip asset. Creation, an upgrade from below version 9 and any downgrade all trigger that
 * restore. A flag stored under the file name is cleared before the copy and set to its outcome
 * after, so isDatabaseReady reports ready only once a copy has finished without an IOException.
 * getWritableDatabase caches one open handle. When the framework open fails with a corruption
 * cause, it opens the file directly and restores it if its stored version is not 9.
 */
package com.vallalia.hotel.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.os.Handler;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.utils.AppCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public final class CityDbHelper extends SafeOpenHelper {

    public static final String CITY_DB_NAME = "qunar_v9.db";
    public static final int CURRENT_DB_VERSION = 9;
    private final boolean initialized = false;
    private final Handler handler;
    private final Context context;
    private static CityDbHelper instance = null;
    private SQLiteDatabase database = null;
    private Object lock = new Object();

    /**
     * Returns the single helper, built on the first call with the context given then; contexts
     * passed later are ignored.
     */
    public static CityDbHelper getInstance(Context aContext) {
        if (instance == null) {
            instance = new CityDbHelper(aContext);
        }
        return instance;
    }

    private CityDbHelper(Context aContext) {
        super(aContext, CITY_DB_NAME);
        this.context = aContext;
        this.handler = null;
    }

    @Override
    public final void onCreate(SQLiteDatabase aDb) {
        reloadDatabase();
    }

    /**
     * 重载Db文件
     */
    private void reloadDatabase() {
        if (this.handler != null) {
            this.handler.sendEmptyMessage(3000);
        }
        boolean success = unzipAssetDatabase(this.context);
        if (this.handler != null) {
            this.handler.sendEmptyMessage(success ? 3001 : 3002);
        }
    }

    /**
     * 从zip文件恢复Db文件
     */
    public static boolean unzipAssetDatabase(Context aContext) {

        // 用于标记是否已完整解压过asset中的数据库文件
        AppCache.putBoolean(CITY_DB_NAME, false);

        // Any existing file is removed first; otherwise the databases directory may not exist yet
        // and is created so the output stream can open the path.
        File databaseFile = aContext.getDatabasePath(CITY_DB_NAME);
        if (databaseFile.exists()) {
            databaseFile.delete();
        } else {
            File parentFile = databaseFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
        }

        GZIPInputStream stream = null;
        FileOutputStream filePath = null;
        boolean success = true;

        try {
            InputStream assetsDB = aContext.getAssets().open("qunar.db.zip");
            stream = new GZIPInputStream(assetsDB);

            filePath = new FileOutputStream(databaseFile);
            // Copies in 1 KB chunks until read returns -1. An IOException stops the copy and marks
            // the restore failed, which can leave a partial file with the flag false.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = stream.read(buffer)) != -1) {
                filePath.write(buffer, 0, length);
            }
            filePath.flush();
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        } finally {
            if (filePath != null) {
                try {
                    filePath.close();
                } catch (IOException e) {
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
        }

        // 用于标记是否已完整解压过asset中的数据库文件
        AppCache.putBoolean(CITY_DB_NAME, success);
        return success;

    }

    @Override
    public final void onUpgrade(SQLiteDatabase aDb, int aOldVersion, int aNewVersion) {
        // SafeOpenHelper passes CURRENT_DB_VERSION as the helper version, so any older file gets
        // restored; e.g. old 8 to new 9 reloads.
        if (aOldVersion < CURRENT_DB_VERSION) {
            reloadDatabase();
        }
    }

    @Override
    public final void onDowngrade(SQLiteDatabase aDb, int aOldVersion, int aNewVersion) {
        reloadDatabase();
    }

    public static boolean isDatabaseReady(Context aContext) {
        File databaseFile = aContext.getDatabasePath(CITY_DB_NAME);
        // Both must hold: a file left by an interrupted copy exists but has the flag false.
        boolean done = AppCache.getBoolean(CITY_DB_NAME, false);
        return databaseFile.exists() && done;
    }

    @Override
    public final SQLiteDatabase getWritableDatabase() {
        try {
            // The handle is reused while open; the DAOs close it after each query, so the next
            // call reopens it through the framework.
            if (database == null || !database.isOpen()) {
                database = super.getWritableDatabase();
            }
            return database;
        } catch (SQLiteException e) {
            Throwable cause = e.getCause();
            // Only corruption is handled here and any other SQLiteException propagates. When super
            // returns null instead of throwing, null is cached and returned, and the next call
            // tries again.
            if (!(cause instanceof SQLiteDatabaseCorruptException)) {
                throw e;
            }

            // 数据库损坏时直接打开数据库文件，版本不一致则重新解压
            if (database == null || !database.isOpen()) {
                synchronized (lock) {
                    // Checked again under the lock so that two threads hitting corruption together
                    // open the file once.
                    if (database == null || !database.isOpen()) {
                        File databaseFile = QunarApp.getContext().getDatabasePath(CITY_DB_NAME);
                        database = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null,
                                SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                        int version = database.getVersion();
                        // E.g. a stored version of 8 closes the handle, rewrites the file from the
                        // asset and reopens it; version 9 keeps the direct handle.
                        if (version != CURRENT_DB_VERSION) {
                            database.close();
                            reloadDatabase();
                            database = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null,
                                    SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                        }
                    }
                }
            }
            return database;
        }
    }

    public final void resetDatabase() {
        // Drops the cached handle without closing it, so the next getWritableDatabase call opens a
        // new one.
        database = null;
    }

}
