/*
 * Reads the holidays table and the holiday entry of the version table through the shared helper.
 * Each method gets the handle from getReadableDatabase and returns an empty map or -1 when that is
 * null. Both swallow query errors and close the cursor and the handle, so the helper reopens on
 * its next use.
 */
package com.vallalia.hotel.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalia.hotel.model.response.HolidaysResult;

import java.util.HashMap;

final class HolidayDao {

    private final CityDbHelper helper;

    HolidayDao(CityDbHelper aHelper) {
        helper = aHelper;
    }

    private final String tableName = "holidays";
    private final String dateColumn = "date";
    private final String titleColumn = "title";
    private final String durationColumn = "duration";
    private final String mainColumn = "main";
    private final String versionKey = "holidayVer";

    final HashMap<String, String> loadHolidays() {
        SQLiteDatabase db = helper.getReadableDatabase();
        HashMap<String, String> citys = new HashMap<String, String>();
        if (db == null)
            return citys;
        Cursor cursor = null;
        try {
            String sql = "select * from " + tableName;
            cursor = db.rawQuery(sql, null);
            // date and duration are read, but only main (as key) and title go into the map; rows
            // sharing a main value keep the title of the last one read.
            while (cursor.moveToNext()) {
                HolidaysResult.Holiday aC = new HolidaysResult.Holiday();
                aC.date = cursor.getString(cursor.getColumnIndex(dateColumn));
                aC.duration = cursor.getInt(cursor.getColumnIndex(durationColumn));
                aC.title = cursor.getString(cursor.getColumnIndex(titleColumn));
                aC.main = cursor.getString(cursor.getColumnIndex(mainColumn));
                citys.put(aC.main, aC.title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            // This is the helper's cached handle, so closing it here also ends it for any other
            // query running on it at the same moment.
            db.close();
        }
        return citys;
    }

    final int loadVersion() {
        SQLiteDatabase db = helper.getReadableDatabase();
        int result = -1;
        if (db == null)
            return result;

        Cursor cursor = null;
        try {
            String sql = "select * from version where name=?";
            cursor = db.rawQuery(sql, new String[] { versionKey });
            if (cursor.moveToFirst()) {
                // Column 1 is the second column of the matching version row; -1 remains when no
                // row is named holidayVer.
                result = cursor.getInt(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            db.close();
        }
        return result;
    }
}
