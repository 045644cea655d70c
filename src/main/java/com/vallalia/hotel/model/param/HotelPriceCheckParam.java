/*
 * Carries booking info, extra data and a list of guest details for a price check request.
 */
package com.vallalia.hotel.model.param;

import java.util.ArrayList;

public class HotelPriceCheckParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	
    public String bookInfo;
	public String extra;
	public ArrayList<HotelBookParam$GuestInfo> guestInfos;

}
