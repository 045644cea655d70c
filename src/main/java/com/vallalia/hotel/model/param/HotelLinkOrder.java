/*
 * Order link data: order number, contact phone, wrapper id and an extra string.
 */
package com.vallalia.hotel.model.param;

import com.vallalia.hotel.model.JsonParseable;

public class HotelLinkOrder implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public String extra;
	public String orderNo;
	public String contactPhone;
	public String wrapperId;
}
