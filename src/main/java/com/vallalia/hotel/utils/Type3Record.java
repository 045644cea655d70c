/*
 * Three text parts and an int, all empty or zero at first, rendered by StatQueue under tag 3.
 */
package com.vallalia.hotel.utils;

public final class Type3Record {
	String part1;
	String part2;
	String part3;
	int part4;
	final StatQueue owner;

	public Type3Record(final StatQueue owner) {
		this.owner = owner;
		part1 = "";
		part2 = "";
		part3 = "";
		part4 = 0;
	}
}
