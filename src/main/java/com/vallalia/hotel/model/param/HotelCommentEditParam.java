/*
 * Comment-edit request for a hotel and an order; construction fills userName and uuid from
 * UserSession when a user is logged in.
 */
package com.vallalia.hotel.model.param;

import com.vallalia.hotel.utils.login.UserSession;

public class HotelCommentEditParam extends BaseCommonParam {
	private static final long serialVersionUID = 1128956830514550980L;
	/**
	 * 酒店id
	 */
	public String hotelSeq;
	
	/**
	 * 评论人的用户ID
	 */
	public String userName;
	public String uuid;
	
	/**
	 * 评论修改的订单id
	 */
	public String orderNo;
	
	
	public HotelCommentEditParam() {
		// With no login, both fields stay null and must be set by the caller.
		if(UserSession.getInstance().isLoggedIn()){
			userName = UserSession.getInstance().getUsername();
			uuid = UserSession.getInstance().getUuid();
		}
	}
}
