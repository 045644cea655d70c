/*
 * Wraps the framework open helper at version 9 so that opening returns null instead of throwing. A
 * failure caused by database corruption is the exception: it is rethrown for a subclass to handle.
 * A handle that is not open is also returned as null.
 */
package com.vallalia.hotel.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalia.hotel.log.L;

public abstract class SafeOpenHelper extends SQLiteOpenHelper {

    public SafeOpenHelper(Context context, String dbName) {
        super(context, dbName, null, CityDbHelper.CURRENT_DB_VERSION);
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase rtv = null;
        try {
            // This calls the overridable getWritableDatabase, so in CityDbHelper reads share its
            // cached handle. Every exception, corruption included, is absorbed here and yields
            // null.
            rtv = getWritableDatabase();
        } catch (Exception e) {
            e.getMessage();
            L.warn();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return (rtv == null || (!rtv.isOpen())) ? null : rtv;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase rtv = null;
        L.trace();
        try {
            rtv = super.getWritableDatabase();
        } catch (Exception e) {
            Throwable cause = e.getCause();
            if (cause instanceof SQLiteDatabaseCorruptException) {
                throw (SQLiteException) e;
            }
            e.getMessage();
            L.warn();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return (rtv == null || (!rtv.isOpen())) ? null : rtv;
    }

}
