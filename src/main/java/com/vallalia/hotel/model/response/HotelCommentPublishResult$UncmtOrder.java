/*
 * Holds one order entry from the comment-publish response and builds a short guest label from its
 * guests list.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

import java.util.ArrayList;

public class HotelCommentPublishResult$UncmtOrder implements JsonParseable {
	
	private static final long serialVersionUID = 1L;
	public String hotelSeq;
	public String hotelName;
	public String roomName;
	public String checkInDate;
	public String checkOutDate;
	public String orderNo;
	public ArrayList<String> guests;
	public boolean groupOrder;
	
	/**
	 * Returns an empty string when guests is null or empty. One guest gives that name, and two
	 * give both joined by a full-width comma, so ["A","B"] gives "A，B". Three or more give only
	 * the first name followed by " 等".
	 */
	public String getGuestString(){
		StringBuffer sb = new StringBuffer();
		if(guests != null){
			if(guests.size() == 1){
				sb.append(guests.get(0));
			}else if(guests.size() == 2){
				sb.append(guests.get(0)).append("，").append(guests.get(1));
			}else if(guests.size() >= 3){
				sb.append(guests.get(0)).append(" 等");
			}
		}
		
		return sb.toString();
	}

}
