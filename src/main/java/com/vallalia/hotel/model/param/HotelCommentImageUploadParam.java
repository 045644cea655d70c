/*
 * Image upload request for a comment; the constructor copies username, uuid and user id from
 * UserSession only when logged in, and leaves them null otherwise.
 */
package com.vallalia.hotel.model.param;

import com.vallalia.hotel.utils.login.UserSession;

public class HotelCommentImageUploadParam extends BaseCommonParam {
	private static final long serialVersionUID = 1L;
	
	/**
	 * 评论人的用户ID
	 */
	public String userName;
	public String uuid;
	public String userId;
	
	public HotelCommentImageUploadParam() {
		if(UserSession.getInstance().isLoggedIn()){
			userName = UserSession.getInstance().getUsername();
			uuid = UserSession.getInstance().getUuid();
			userId = UserSession.getInstance().getUserid();
		}
	}
}
