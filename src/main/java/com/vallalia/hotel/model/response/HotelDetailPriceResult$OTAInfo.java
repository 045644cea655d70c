/*
 * Per-wrapper statistics: a booking rate and a confirm duration as strings, each with an int color
 * value plus peer-comparison and comparison-type strings.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelDetailPriceResult$OTAInfo implements JsonParseable {
	
	private static final long serialVersionUID = 1L;
	public String wrapperID;
	public String bookingRate;
	public String confirmDuration;
	
	/*export the type and peer compare*/
	public int brColorValue;
	public int cdColorValue;
	
	//预订率
	public String brPeerComp;
	public String brCompType;
	
	//确认时长
	public String cdPeerComp;
	public String cdCompType;
}
