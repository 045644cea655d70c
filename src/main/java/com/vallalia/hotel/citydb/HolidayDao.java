/*
 * Replaces the cached holiday list with a fresh one from the server and records its version.
 * saveHolidays drops and recreates the "holidays" table. It then inserts each holiday and inserts
 * or updates the "holidayVer" row of the version table, all in one transaction.
 */
package com.vallalia.hotel.citydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalia.hotel.model.response.HolidaysResult.Holiday;
import com.vallalia.hotel.model.response.HolidaysResult.HolidayData;
import com.Vallalia.sdk.pay.utils.QArrays;

/**
 * 缓存假期信息
 */
public final class HolidayDao {
    /**
     * Shared helper from TempDbHelper; saveHolidays opens its writable handle here.
     */
    private final SQLiteOpenHelper dbHelper;

    public HolidayDao(Context context) {
        this.dbHelper = TempDbHelper.getInstance(context);
    }

    /**
     * These names feed both the CREATE TABLE statement and the ContentValues keys, so changing one
     * changes the schema and the inserts together.
     */
    private final String tableName = "holidays";
    private final String dateColumn = "date";
    private final String titleColumn = "title";
    private final String durationColumn = "duration";
    private final String mainColumn = "main";
    private final String versionName = "holidayVer";

    /**
     * Returns false for null or empty input, a missing database, or any exception during the
     * insert transaction.
     */
    public boolean saveHolidays(HolidayData holidayData) {
        if (holidayData == null || QArrays.isEmpty(holidayData.holidays)) return false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (null == db) {
            return false;
        }
        // The drop and create run before the transaction, so a rollback below leaves a new empty
        // table rather than the previous holidays.
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE IF EXISTS ").append(tableName);
        db.execSQL(sb.toString());
        sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(tableName)
                .append(" (").append(dateColumn).append(" text, ")
                .append(titleColumn).append(" text, ")
                .append(durationColumn).append(" integer, ")
                .append(mainColumn).append(" text").append(")");
        db.execSQL(sb.toString());
        if (null == db) {
            return false;
        }
        boolean result = true;
        db.beginTransaction();
        Cursor c = null;
        try {
            for (Holiday holiday : holidayData.holidays) {
                ContentValues values = new ContentValues();
                values.put(dateColumn, holiday.date);
                values.put(titleColumn, holiday.title);
                values.put(durationColumn, holiday.duration);
                values.put(mainColumn, holiday.main);
                db.insert(tableName, null, values);
            }
            // Column 1 of the version row is read as its value; -1 stays when no "holidayVer" row
            // exists yet.
            c = db.rawQuery("select * from version where name=?", new String[]{versionName});
            int version = -1;
            if (c.moveToFirst()) {
                version = c.getInt(1);
            }
            // A missing version row is inserted and an existing one updated, both inside the
            // transaction, so the version changes only together with the rows.
            if (version == -1) {
                db.execSQL("insert into version(name,value) values('" + versionName + "',?)", new Object[]{holidayData.ver});
            } else {
                db.execSQL("update version set value=? where name=?", new Object[]{holidayData.ver, versionName});
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        } finally {
            if (null != c) {
                c.close();
            }
            // Commits when setTransactionSuccessful ran; otherwise the inserts and version change
            // are rolled back.
            db.endTransaction();
            db.close();
        }
        return result;
    }
}
