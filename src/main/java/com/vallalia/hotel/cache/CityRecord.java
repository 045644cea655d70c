/*
 * Holds one full hcitys row with its resolved country, and can reduce it to a SimpleCity. Equality
 * and hashing use only seq, while ordering compares pinyinInitials ignoring case. Two records that
 * sort as equal therefore need not be equal.
 */
package com.vallalia.hotel.cache;

import com.vallalia.hotel.model.response.SimpleCity;

public final class CityRecord implements Comparable {
	public double seq;
	public String cityName;
	public String url;
	public String englishName;
	public String pinyin;
	public String pinyinInitials;
	public String alias;
	public String aliasPinyin;
	public String aliasInitials;
	public Country country;




	@Override
	public final int compareTo(Object another) {
		// The cast means comparing against any non-CityRecord throws ClassCastException.
		final CityRecord airport = (CityRecord) another;
		return pinyinInitials.compareToIgnoreCase(airport.pinyinInitials);
	}

	public final SimpleCity toSimpleCity() {
		SimpleCity city = new SimpleCity(cityName, pinyinInitials, url);
		return city;
	}

	@Override
	public final int hashCode() {
		long temp;
		temp = Double.doubleToLongBits(seq);
		// Folds the 64-bit pattern of seq into an int, so records that are equal by seq hash
		// alike.
		return (int) (temp ^ temp >>> 32);
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CityRecord other = (CityRecord) obj;
		if (seq != other.seq)
			return false;
		return true;
	}
}
