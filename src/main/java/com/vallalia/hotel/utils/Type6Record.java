package com.vallalia.hotel.utils;

/**
 * One record held for its StatQueue; the owner is fixed when the record is made.
 */
public final class Type6Record {
	String name;
	String value;
	String extra;
	int count;
	final StatQueue owner;

	/**
	 * Text fields start empty and count at zero.
	 */
	public Type6Record(final StatQueue owner) {
		this.owner = owner;
		name = "";
		value = "";
		extra = "";
		count = 0;
	}
}
