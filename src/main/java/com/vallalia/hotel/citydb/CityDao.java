/*
 * Keeps the local city table "hcitys" in step with incremental server updates, ordering rows by a
 * floating-point seq column so a new city can be placed between two existing ones without
 * renumbering them. updateCities checks the stored "hv" version through getVersion and refreshes
 * countries through TempCountryDao. It then applies create, update and delete actions in one
 * transaction against an in-memory ascending list of seqs from loadSeqs. In these actions the
 * incoming city.seq is a position in that list, not a stored seq. findBySeq reads a single row by
 * stored seq and resolves its country on the same open database.
 */
package com.vallalia.hotel.citydb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalia.hotel.cache.Country;
import com.vallalia.hotel.cache.CityRecord;
import com.vallalia.hotel.model.response.HotelCitysUpdateResult.HUCity;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.ArrayList;

/**
 * 酒店城市缓存dao
 */
public final class CityDao {
    /**
     * The database handles used by this class come from this shared helper.
     */
    private final TempDbHelper dbHelper;

    public CityDao(Context context) {
        this.dbHelper = TempDbHelper.getInstance(context);
    }

    /**
     * Matches on the stored seq value, not a position. Returns null when the database is
     * unavailable, no row matches, or reading throws before the record is assigned.
     */
    private CityRecord findBySeq(double seq) {
        CityRecord record = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (null != db) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from hcitys where seq=?", new String[]{String.valueOf(seq)});
                if (cursor.moveToFirst()) {
                    CityRecord found = new CityRecord();
                    found.seq = cursor.getDouble(cursor.getColumnIndex("seq"));
                    found.cityName = cursor.getString(cursor.getColumnIndex("cname"));
                    found.url = cursor.getString(cursor.getColumnIndex("curl"));
                    found.englishName = cursor.getString(cursor.getColumnIndex("ename"));
                    found.pinyin = cursor.getString(cursor.getColumnIndex("qpy"));
                    found.pinyinInitials = cursor.getString(cursor.getColumnIndex("jpy"));
                    found.alias = cursor.getString(cursor.getColumnIndex("alias"));
                    found.aliasPinyin = cursor.getString(cursor.getColumnIndex("alias_qpy"));
                    found.aliasInitials = cursor.getString(cursor.getColumnIndex("alias_jpy"));
                    // The country starts with only its id, so the lookup below has a key to query
                    // with.
                    found.country = new Country(cursor.getInt(cursor.getColumnIndex("country")), null);
                    // 记录读全后才返回，国家查询失败时仍返回该记录
                    record = found;
                    // The country lookup is handed the same open db used for this query.
                    TempCountryDao countryDao = new TempCountryDao(dbHelper);
                    record.country = countryDao.findCountry(record.country.seq, db);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return record;
    }

    /**
     * Takes column 1 of the "hv" row as the cached version. Returns 0 when the row is absent or
     * the query fails, so an update to any nonzero toVersion proceeds.
     */
    private int getVersion() {
        int version = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (null != db) {
            Cursor cursor = null;
            try {
                cursor = db.rawQuery("select * from version where name=?", new String[]{"hv"});
                if (cursor.moveToFirst()) {
                    version = cursor.getInt(1);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // The handle is closed after the cursor; updateCities calls this before opening
                // its writable handle.
                db.close();
            }
        }
        return version;
    }

    /**
     * Maps a record onto the hcitys columns; only the country's seq is stored, so data.country
     * must not be null.
     */
    private static ContentValues toValues(CityRecord data) {
        ContentValues values = new ContentValues();
        values.put("seq", data.seq);
        values.put("cname", data.cityName);
        values.put("ename", data.englishName);
        values.put("qpy", data.pinyin);
        values.put("jpy", data.pinyinInitials);
        values.put("curl", data.url);
        values.put("alias", data.alias);
        values.put("alias_qpy", data.aliasPinyin);
        values.put("alias_jpy", data.aliasInitials);
        values.put("country", data.country.seq);
        return values;
    }

    /**
     * Returns false for an empty list, a missing writable database or any exception, which rolls
     * the whole batch back. Returns true at once when the stored version already equals toVersion.
     * Entries run in list order, so each index refers to the ordering as already changed by
     * earlier entries.
     */
    public boolean updateCities(ArrayList<HUCity> cities, int toVersion) {
        if (QArrays.isEmpty(cities)) {
            return false;
        }
        if (getVersion() == toVersion) {
            return true;
        }
        // Countries are refreshed first, before this method's transaction begins.
        TempCountryDao dao = new TempCountryDao(dbHelper);
        dao.updateCountries(cities);

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db == null) {
            return false;
        }
        db.beginTransaction();
        boolean result = true;
        try {
            // Ascending seqs of all cached cities; this list mirrors the table order and is kept
            // in step with every insert, shift and delete below.
            ArrayList<Double> total = loadSeqs(db);
            for (HUCity city : cities) {
                CityRecord r = city.transformData();
                if ("c".equalsIgnoreCase(city.action)) {
                    if (total.size() == 0) { // 都没缓存，seq就是自己
                        r.seq = city.seq;
                    } else if (city.seq == 0) { // 插入0位置，seq需要减
                        r.seq = total.get(0) - 1;
                    } else if (city.seq >= total.size()) { // 插入最后，seq需要加
                        r.seq = total.get(total.size() - 1) + 1;
                    } else { // 插入中间，seq平均分
                        // Example: with seqs [1.0, 2.0], index 1 takes neighbours 1.0 and 2.0 and
                        // yields 1.5; each further insert at the same spot halves the gap again.
                        double a1 = total.get(city.seq - 1);
                        double a2 = total.get(city.seq);
                        /**
                         * 当前后两个城市的seq差值小于2^-19时，需要对其后的所有城市seq
                         * +1，然后取前后城市的中值作为该城市的seq
                         */
                        if (a2 - a1 < 1.9073486328125e-06) {
                            // 将后面的seq+1
                            db.execSQL("update hcitys set seq=seq+1 where seq>?", new Object[]{a1});
                            // 修改本地记载seq
                            for (int i = city.seq; i < total.size(); i++) {
                                double ai = total.get(i);
                                total.set(i, ai + 1);
                            }
                            // 后一城市的seq同步+1
                            a2 += 1;
                        }
                        // Halving each neighbour before adding gives the midpoint. After a shift,
                        // for example a1 = 1.0 and a2 = 1.000001 becoming 2.000001, the new seq is
                        // about 1.5000005.
                        r.seq = a1 / 2 + a2 / 2;
                    }
                    // Storing the new seq at the same index, clamped to the list end, keeps later
                    // entries in this batch indexing the updated order.
                    total.add(Math.min(city.seq, total.size()), r.seq);
                    db.insert("hcitys", null, toValues(r));
                } else if ("u".equalsIgnoreCase(city.action)) {
                    // The index selects the existing row's stored seq, which is both the record's
                    // seq and the match key, so the row keeps its place. An index out of range
                    // throws and rolls back the batch.
                    r.seq = total.get(city.seq);
                    db.update("hcitys", toValues(r), "seq=?", new String[]{String.valueOf(r.seq)});
                } else if ("d".equalsIgnoreCase(city.action) && city.seq >= 0 && city.seq < total.size()) {
                    r.seq = total.remove(city.seq);
                    db.execSQL("delete from hcitys where seq=?", new Object[]{r.seq});
                }
            }
            // Written inside the same transaction, so the version advances only if every city
            // change commits.
            db.execSQL("update version set value=? where name=?", new Object[]{toVersion, "hv"});
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        } finally {
            // Commits only if setTransactionSuccessful was reached; otherwise every insert, shift
            // and delete above is rolled back.
            db.endTransaction();
            db.close();
        }
        return result;
    }

    /**
     * Any query error is caught, so the caller gets the seqs read so far, possibly none, rather
     * than an exception.
     */
    private static ArrayList<Double> loadSeqs(SQLiteDatabase db) {
        ArrayList<Double> seqs = new ArrayList<>();
        Cursor c = null;
        try {
            c = db.rawQuery("select seq from hcitys order by seq asc", null);
            while (c != null && c.moveToNext()) {
                seqs.add(c.getDouble(0));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return seqs;
    }
}
