/*
 * Holds a country's sequence number and name. Ordering, equality and hashCode all use only the
 * name, but ordering ignores case while equality and hashCode do not.
 */
package com.vallalia.hotel.cache;

public final class Country implements Comparable {

    public Country(int aSeq, String aCountryName) {
        seq = aSeq;
        countryName = aCountryName;
    }

    public Country() {
    }

    @Override
    public final int compareTo(Object another) {
        // Both names must be non-null; e.g. "france" and "France" compare as 0 yet are not equal.
        Country o = (Country) another;
        return countryName.compareToIgnoreCase(o.countryName);
    }

    public int seq;
    public String countryName;

    @Override
    public final int hashCode() {
        // seq is left out, so equal names give equal hashes, matching equals.
        int result = 31 + (countryName == null ? 0 : countryName.hashCode());
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Country other = (Country) obj;
        if (countryName == null) {
            if (other.countryName != null) {
                return false;
            }
        } else if (!countryName.equals(other.countryName)) {
            return false;
        }
        return true;
    }
}
