/*
 * Names a nearby place with its distance and gpoint strings; the detail data keeps four lists of
 * these.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelDetailResult$AroundInfo implements JsonParseable {
	
	private static final long serialVersionUID = 1L;
	public String name;
	public String distance;
	public String gpoint;
}
