/*
 * Looks up one country row by seq or by exact name in a database handle the caller supplies and
 * turns it into a Country. Both finders return null when the handle is null, no row matches or the
 * query throws. They close the cursor but leave the handle open for the caller.
 */
package com.vallalia.hotel.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class CountryDao {

    private final CityDbHelper helper;

    public CountryDao(CityDbHelper aHelper) {
        helper = aHelper;
    }

    public static Country findBySeq(int aSeq, SQLiteDatabase helper) {
        Country result = null;
        if (helper != null) {
            Cursor cursor = null;
            try {
                String sql = "select * from country where seq=?";
                cursor = helper.rawQuery(sql, new String[] { String.valueOf(aSeq) });
                // Only the first matching row is read.
                if (cursor.moveToFirst()) {
                    result = readRow(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }

    private static Country readRow(Cursor aCursor) {
        Country result = new Country();
        // Columns are found by name, so a missing seq or country column makes the read throw, and
        // the finder's catch turns that into a null result.
        result.seq = aCursor.getInt(aCursor.getColumnIndex("seq"));
        result.countryName = aCursor.getString(aCursor.getColumnIndex("country"));
        return result;
    }

    public static Country findByName(String aCountry, SQLiteDatabase helper) {
        Country result = null;
        if (helper != null) {
            Cursor cursor = null;
            try {
                String sql = "select * from country where country=?";
                cursor = helper.rawQuery(sql, new String[] { aCountry });
                if (cursor.moveToFirst()) {
                    result = readRow(cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return result;
    }
}
