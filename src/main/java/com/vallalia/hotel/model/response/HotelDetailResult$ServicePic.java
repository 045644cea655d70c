/*
 * Service picture with a name, URL and tag, used by the hotel detail data's servicePics array.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelDetailResult$ServicePic implements JsonParseable {

	private static final long serialVersionUID = 1L;
	
	public String name;
	public String url;
	public String tag;
}
