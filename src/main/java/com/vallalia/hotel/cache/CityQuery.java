/*
 * Reads city rows from the hcitys table through the helper's readable database and returns them as
 * SimpleCity or CityRecord lists, plus a stored version number. Both city queries first look up a
 * reference country by name through CountryDao and use its seq to split cities into that country's
 * and all others. Each method closes its cursor and the database in a finally block. On any
 * exception it logs the error and returns what was collected so far (a possibly partial list, or
 * 0).
 */
package com.vallalia.hotel.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vallalia.hotel.model.response.SimpleCity;

import java.util.ArrayList;
import java.util.List;

final class CityQuery {
	private final CityDbHelper helper;

	public CityQuery(CityDbHelper helper) {
		this.helper = helper;
	}

	/**
	 * A null domestic returns every city, true returns only rows whose country equals the
	 * reference seq, and false returns all other rows. Rows come in seq order, and cname, jpy and
	 * curl map into each SimpleCity.
	 */
	final List<SimpleCity> queryCities(Boolean domestic) {
		Cursor c = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		List<SimpleCity> cities = new ArrayList<SimpleCity>();
		if (db != null) {
			new CountryDao(helper);
			Country china = CountryDao.findByName("中国", db);
			// A filtered request with no reference country returns an empty list before any query
			// runs; the null case does not need that country.
			if (domestic != null && china == null)
				return cities;
			try {
				if (domestic == null) {
					c = db.rawQuery(
							"select cname,jpy,curl from hcitys order by seq asc", null);
				} else if (domestic) {
					c = db.rawQuery(
							"select cname,jpy,curl from hcitys where country=? "
									+ " order by seq asc",
							new String[] { String.valueOf(china.seq) });
				} else {
					c = db.rawQuery(
							"select cname,jpy,curl from hcitys where country<>? "
									+ " order by seq asc",
							new String[] { String.valueOf(china.seq) });
				}

				while (c != null && c.moveToNext()) {
					SimpleCity city = new SimpleCity(c.getString(0), c.getString(1), c.getString(2));
					cities.add(city);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				db.close();
			}
		}

		return cities;
	}
	
	/**
	 * The lowercased likeStatment plus "%" is matched with LIKE against the column named by
	 * orderField, in seq order, with max rows at most. Type 1 keeps the reference country, 2
	 * excludes it and 3 has no country filter. For example, "BJ", type 3 and max 10 query like
	 * 'bj%' with limit "0,10".
	 */
	final List<CityRecord> searchCities(String likeStatment, String orderField, int max,
			int type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<CityRecord> cities = new ArrayList<CityRecord>();
		if (db != null) {
			new CountryDao(helper);
			Country china = CountryDao.findByName("中国", db);
			if (china == null)
				return cities;
			Cursor c = null;
			try {
				
				likeStatment = likeStatment.toLowerCase();
				
				if (type == 1) {
					c = db.query(true, "hcitys", null, 
							orderField + " like ? and country='" + china.seq + "'", 
							new String[] { likeStatment + "%" }, null, null, "seq asc", "0," + max);
				} else if (type == 2) {
					c = db.query(true, "hcitys", null, 
							orderField + " like ? and country<>'" + china.seq + "'", 
							new String[] { likeStatment + "%" }, null, null, "seq asc", "0," + max);
				} else if (type == 3){
					c = db.query(true, "hcitys", null, 
							orderField + " like ?", 
							new String[] { likeStatment + "%" }, null, null, "seq asc", "0," + max);
				}
				
				CityRecord city;

				while (c.moveToNext()) {
					city = new CityRecord();
					city.seq = c.getDouble(c.getColumnIndex("seq"));
					city.cityName = c.getString(c.getColumnIndex("cname"));
					city.url = c.getString(c.getColumnIndex("curl"));

					city.englishName = c.getString(c.getColumnIndex("ename"));

					city.pinyin = c.getString(c.getColumnIndex("qpy"));
					city.pinyinInitials = c.getString(c
							.getColumnIndex("jpy"));
					
					city.alias = c.getString(c.getColumnIndex("alias"));
					city.aliasPinyin = c.getString(c.getColumnIndex("alias_qpy"));
					city.aliasInitials = c.getString(c.getColumnIndex("alias_jpy"));

					city.country = new Country(c.getInt(c.getColumnIndex("country")), null);
					// Each row's country id is resolved to a full Country on the same open db,
					// which is closed only after the loop.
					city.country = CountryDao.findBySeq(city.country.seq, db);
					cities.add(city);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				db.close();
			}
		}

		return cities;
	}
	
	/**
	 * Returns column 1 of the version row named "hv", or 0 when that row is missing, the database
	 * is unavailable or the read fails.
	 */
	final int getVersion() {
		int result = 0;
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db != null) {
			Cursor c = null;
			try {
				String sql = "select * from version where name=?";
				String[] where = new String[] { "hv" };
				c = db.rawQuery(sql, where);
				if (c.moveToFirst()) {
					result = c.getInt(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					c.close();
				}
				db.close();
			}
		}

		return result;
	}

}
