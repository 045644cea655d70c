/*
 * Image entry for a room with full and small URLs, a title and an author.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelDetailPriceResult$RoomImage implements JsonParseable {

	private static final long serialVersionUID = 1L;
	public String url;
	public String smallUrl;
	public String title;
	public String author;
	
	/**
	 * Writes the given tag into author, so a later setTag replaces any author value.
	 */
	public void setTag(String tag) {
		this.author = tag;
	}
}
