/*
 * Keeps the country table of the temp database in step with incoming city updates. updateCountries
 * loads every country, gives each kept record a countryId, and appends names it has not seen. It
 * then writes only the appended countries back in one transaction. findCountry looks up a single
 * country by seq on a database the caller supplies.
 */
package com.vallalia.hotel.citydb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalia.hotel.cache.Country;
import com.vallalia.hotel.model.response.HotelCitysUpdateResult.HUCity;

import java.util.ArrayList;
import java.util.List;

public final class TempCountryDao {
	private final TempDbHelper dbHelper;

	public TempCountryDao(TempDbHelper helper) {
		super();
		this.dbHelper = helper;
	}

	/**
	 * 输入的HUCity的countryId在此被付上新值
	 * countryName=country
	 */
	public final boolean updateCountries(ArrayList<HUCity> records) {
		boolean success = false;
		if (records == null)
			return success;
		ArrayList<Country> countries = loadCountries();
		if (countries == null)
			return success;
		final int oldCount = countries.size();
		for (HUCity record : records) {
			// Null records, records without countryzh, and records whose action is "d" in any case
			// are skipped and keep their countryId.
			if (record == null || record.countryzh == null ||
					"d".equalsIgnoreCase(record.action))
				continue;
			Country temp = new Country(0, record.countryzh);
			int index = countries.indexOf(temp);
			if (index >= 0) {
				Country found = countries.get(index);
				record.countryId = found.seq;
			} else {
				record.countryId = countries.size();
				countries.add(temp);
			}
		}
		// When nothing was appended, the method returns true without opening a writable database.
		if (countries.size() == oldCount)
			success = true;
		else
			success = insertCountries(oldCount, countries);
		return success;
	}
	
	/**
	 * Each entry from startIndex onward is inserted with its list index as seq. An exception
	 * inside the loop skips setTransactionSuccessful, so the batch is rolled back.
	 */
	private boolean insertCountries(int startIndex, List<Country> countries) {
		boolean success = false;
		if (countries == null)
			return success;

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (!db.isOpen())
			return success;
		db.beginTransaction();
		try {
			for (int i = startIndex; i < countries.size(); ++i) {
				Country ct = countries.get(i);
				ContentValues row = new ContentValues();
				row.put("seq", i);
				row.put("country", ct.countryName);
				db.insert("country", null, row);
			}
			db.setTransactionSuccessful();
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
		return success;

	}


	private ArrayList<Country> loadCountries() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<Country> list = new ArrayList<Country>();
		// Returns null rather than an empty list when the database is unavailable (for example
		// during a copy) or the read fails, so the caller gives up.
		if (db == null)
			return null;
		Cursor cursor = null;
		try {
			String sql = "select * from country";
			cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				Country temp = readCountry(cursor);
				list.add(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return list;
	}
	
	/**
	 * Leaves db open for the caller, and returns null when no row matches or the query fails.
	 */
	public static Country findCountry(int seq, SQLiteDatabase db) {
		Country country = null;
		if (db != null) {
			Cursor c = null;
			try {
				String sql = "select * from country where seq=?";
				String[] where = new String[]{String.valueOf(seq)};
				c = db.rawQuery(sql, where);
				if (c.moveToFirst()) {
					country = readCountry(c);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
		return country;
	}
	
	private static Country readCountry(Cursor c) {
		Country country = new Country();
		country.seq = c.getInt(c.getColumnIndex("seq"));
		country.countryName = c.getString((c.getColumnIndex("country")));
		return country;
	}
}
