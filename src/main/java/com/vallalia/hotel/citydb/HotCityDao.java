/*
 * Replaces the cached hot-city table with the lists from one server response and records its
 * version under "hotcv". saveHotCitys drops and recreates the "hotcitys" table and writes each of
 * six city arrays. Every row goes through toValues with a numeric type code chosen per array. The
 * version row is updated in the same transaction as the inserts. Rows from different arrays are
 * told apart only by that type column.
 */
package com.vallalia.hotel.citydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.vallalia.hotel.model.response.HotCitysResult.HotCitysData;
import com.vallalia.hotel.model.response.SimpleCity;
import com.Vallalia.sdk.pay.utils.QArrays;

/**
 * 缓存热门城市信息
 */
public final class HotCityDao {
    /**
     * Shared helper from TempDbHelper; saveHotCitys opens its writable handle here.
     */
    private final SQLiteOpenHelper dbHelper;

    public HotCityDao(Context context) {
        this.dbHelper = TempDbHelper.getInstance(context);
    }

    /**
     * These names feed both the CREATE TABLE statement and the ContentValues keys in toValues.
     */
    private final String tableName = "hotcitys";
    private final String versionName = "hotcv";
    private final String typeColumn = "type";
    private final String cnameColumn = "cname";
    private final String countryColumn = "country";
    private final String curlColumn = "curl";

    /**
     * Returns false for null data, a missing database or any exception. Unlike saveHolidays,
     * all-empty arrays still succeed, leaving the table empty with the version updated.
     */
    public boolean saveHotCitys(HotCitysData hotCitysData) {
        if (hotCitysData == null) return false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (null == db) {
            return false;
        }
        // The drop and create run before the transaction, so a rollback below leaves an empty
        // table rather than the previous hot cities.
        StringBuilder sb = new StringBuilder();
        sb.append("DROP TABLE IF EXISTS ").append(tableName);
        db.execSQL(sb.toString());
        sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(tableName)
                .append(" (").append(typeColumn).append(" integer, ")
                .append(cnameColumn).append(" text, ")
                .append(countryColumn).append(" text, ")
                .append(curlColumn).append(" text").append(")");
        db.execSQL(sb.toString());
        if (null == db) {
            return false;
        }
        boolean result = true;
        db.beginTransaction();
        Cursor c = null;
        try {
            // Each array is skipped when QArrays.isArrayEmpty reports it empty; fCityd rows get
            // type 1.
            if (!QArrays.isArrayEmpty(hotCitysData.fCityd)) {
                for (int i = 0; i < hotCitysData.fCityd.length; ++i) {
                    SimpleCity city = hotCitysData.fCityd[i];
                    db.insert(tableName, null, toValues(city, 1));
                }
            }
            // fCitydArrive rows get type 11, kept apart from the type 1 rows of fCityd.
            if (!QArrays.isArrayEmpty(hotCitysData.fCitydArrive)) {
                for (int i = 0; i < hotCitysData.fCitydArrive.length; ++i) {
                    SimpleCity city = hotCitysData.fCitydArrive[i];
                    db.insert(tableName, null, toValues(city, 11));
                }
            }
            // fCityi rows get type 2.
            if (!QArrays.isArrayEmpty(hotCitysData.fCityi)) {
                for (int i = 0; i < hotCitysData.fCityi.length; ++i) {
                    SimpleCity city = hotCitysData.fCityi[i];
                    db.insert(tableName, null, toValues(city, 2));
                }
            }
            // fCityiArrive rows get type 22, kept apart from the type 2 rows of fCityi.
            if (!QArrays.isArrayEmpty(hotCitysData.fCityiArrive)) {
                for (int i = 0; i < hotCitysData.fCityiArrive.length; ++i) {
                    SimpleCity city = hotCitysData.fCityiArrive[i];
                    db.insert(tableName, null, toValues(city, 22));
                }
            }
            // hCityd rows get type 3 and, below, hCityi rows get type 4.
            if (!QArrays.isArrayEmpty(hotCitysData.hCityd)) {
                for (int i = 0; i < hotCitysData.hCityd.length; ++i) {
                    SimpleCity city = hotCitysData.hCityd[i];
                    db.insert(tableName, null, toValues(city, 3));
                }
            }
            if (!QArrays.isArrayEmpty(hotCitysData.hCityi)) {
                for (int i = 0; i < hotCitysData.hCityi.length; ++i) {
                    SimpleCity city = hotCitysData.hCityi[i];
                    db.insert(tableName, null, toValues(city, 4));
                }
            }
            // Column 1 of the "hotcv" row is read as its value; -1 stays when the row does not
            // exist yet.
            c = db.rawQuery("select * from version where name=?", new String[]{versionName});
            int version = -1;
            if (c.moveToFirst()) {
                version = c.getInt(1);
            }
            // A missing version row is inserted and an existing one updated, both inside the
            // transaction, so the version changes only together with the rows.
            if (version == -1) {
                db.execSQL("insert into version(name,value) values('" + versionName + "',?)", new Object[]{hotCitysData.ver});
            } else {
                db.execSQL("update version set value=? where name=?", new Object[]{hotCitysData.ver, versionName});
            }
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        } finally {
            if (null != c) {
                c.close();
            }
            // Commits when setTransactionSuccessful ran; otherwise all inserts and the version
            // change are rolled back.
            db.endTransaction();
            db.close();
        }
        return result;
    }

    /**
     * Builds one row: the given type code, the city name, its country as text, and searchKey
     * written into the curl column.
     */
    private ContentValues toValues(SimpleCity city, int type) {
        ContentValues values = new ContentValues();
        values.put(typeColumn, type);
        values.put(cnameColumn, city.cityName);
        values.put(countryColumn, city.country);
        values.put(curlColumn, city.searchKey);
        return values;
    }
}
