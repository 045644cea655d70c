/*
 * Flat set of hotel and room strings, running from city, name, address and phone through room
 * name, area, floor, bed type and breakfast, plus hotelSeq. No field is numeric, so every value is
 * stored as text.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelInfo implements JsonParseable {
	
	private static final long serialVersionUID = 1L;
	
	public String cityName;
	public String hotelName;
	public String hotelAddress;
	public String hotelPhone;
	public String hotelRemark;
	public String gpoint;
	public String roomName;
	public String roomArea;
	public String floor;
	public String bedType;
	public String webfree;
	public String breakfast;
	
	public String hotelSeq;
}
