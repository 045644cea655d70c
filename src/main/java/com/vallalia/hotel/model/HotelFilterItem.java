/*
 * A name/value filter option that can create another T from a name and value pair.
 */
package com.vallalia.hotel.model;

public interface HotelFilterItem<T> {
	public String getName();
	public String getValue();
	public T newInstance(String name, String value);
}
