/*
 * Loads the hot-city rows of one type, and the hot-city version number, from the shared database.
 * Like the other DAOs it opens through getReadableDatabase and returns an empty list or -1 when
 * that yields null or the query fails. It closes the handle afterwards.
 */
package com.vallalia.hotel.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalia.hotel.model.response.SimpleCity;

import java.util.ArrayList;

final class HotCityDao {

	private final CityDbHelper helper;

	public HotCityDao(CityDbHelper aHelper) {
		helper = aHelper;
	}

	private final String tableName = "hotcitys";
	private final String versionKey = "hotcv";
	private final String typeColumn = "type";
	private final String nameColumn = "cname";
	private final String countryColumn = "country";
	private final String urlColumn = "curl";

	final ArrayList<SimpleCity> loadCities(int type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		ArrayList<SimpleCity> citys = new ArrayList<SimpleCity>();
		if (db == null)
			return citys;
		Cursor cursor = null;
		try {
			String sql = "select * from hotcitys where type=?";
			cursor = db.rawQuery(sql, new String[] { String.valueOf(type) });
			while (cursor.moveToNext()) {

				boolean isGat = false;
				// Only types 3 and 4 fill searchKey from the curl column; other types leave it
				// unset.
				if (type == 3 || type == 4) {
					isGat = true;
				}
				SimpleCity aC = new SimpleCity();
				aC.cityName = cursor.getString(cursor.getColumnIndex(nameColumn));
				aC.country = cursor.getString(cursor.getColumnIndex(countryColumn));
				if (isGat) {
					aC.searchKey = cursor.getString(cursor.getColumnIndex(urlColumn));
				}
				citys.add(aC);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}

			// Closing the shared handle ends it for every user until the helper reopens it on the
			// next call.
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
				// Reads the second column of the version row named hotcv; -1 means no row, no
				// handle or a failed query.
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
