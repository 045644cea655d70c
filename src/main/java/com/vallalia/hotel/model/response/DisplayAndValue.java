/*
 * Pairs a display string with a value string for JSON parsing.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class DisplayAndValue implements JsonParseable {

	private static final long serialVersionUID = 1L;
	public String display;
	public String value;
}
