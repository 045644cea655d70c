/*
 * Five text parts and a count, all starting empty or zero, which StatQueue renders under tag 1.
 */
package com.vallalia.hotel.utils;

public final class Type1Record {
	public Type1Record(final StatQueue owner) {
		this.owner = owner;
		part1 = "";
		part2 = "";
		part3 = "";
		part4 = "";
		part5 = "";
		count = 0;
	}

	String part1;
	String part2;
	String part3;
	String part4;
	String part5;
	int count;
	final StatQueue owner;
}
