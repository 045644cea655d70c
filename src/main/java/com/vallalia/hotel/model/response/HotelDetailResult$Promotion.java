/*
 * Promotion label with an int type and int background and font color values; rooms, vendors and
 * list items hold arrays of these.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelDetailResult$Promotion implements JsonParseable {
	
	private static final long serialVersionUID = 1L;

	public int type;
	public String label;
	public int bgColor;
	public int fontColor;
}
