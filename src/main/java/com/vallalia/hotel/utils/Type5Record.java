package com.vallalia.hotel.utils;

/**
 * One record held for its StatQueue; the owner is fixed when the record is made.
 */
public final class Type5Record {
	String name;
	String value;
	int count;
	final StatQueue owner;

	/**
	 * Text fields start empty and count at zero.
	 */
	public Type5Record(final StatQueue owner) {
		this.owner = owner;
		name = "";
		value = "";
		count = 0;
	}
}
