/*
 * A title and content text pair, used by the room data's rtDesc1 and rtDesc2 lists.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelDetailPriceResult$Desc implements JsonParseable {
	
	private static final long serialVersionUID = 1L;
	public String title;
	public String content;
}
