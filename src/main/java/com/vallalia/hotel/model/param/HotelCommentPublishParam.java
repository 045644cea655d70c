/*
 * Request for publishing a hotel comment: hotel id, optional order id, text, check-in time, score,
 * uploaded image data and a comment id. The constructor fills userName and uuid from UserSession
 * when logged in; otherwise they stay null for the caller to set.
 */
package com.vallalia.hotel.model.param;

import com.vallalia.hotel.model.response.HotelCommentImageUploadResult.HotelCommentImageUploadData;
import com.vallalia.hotel.utils.login.UserSession;

import java.util.List;

/**
 * [发表评论时对应的bean数据]
 * 
 */
public class HotelCommentPublishParam extends BaseCommonParam {
	private static final long serialVersionUID = 1128956830514550980L;
	
	/**
	 * 酒店id
	 */
	public String hotelSeq;
	
	/**
	 * 如果是订单评论，就是订单id；如果不是订单评论，就不是本字段
	 */
	public String orderNo;
	
	/**
	 * 评论人的用户ID
	 */
	public String userName;
	public String uuid;
	
	/**
	 * 评论内容
	 */
	public String comment;
	
	/**
	 * 入住的时间
	 */
	public String checkIn;
	
	/**
	 * 评分
	 */
	public int score;
	
	/**
	 * 上传的图片
	 */
	public List<HotelCommentImageUploadData> imgs;
	
	/**
	 * 评论id
	 */
	public long commentId;
	
	public HotelCommentPublishParam() {
		if(UserSession.getInstance().isLoggedIn()){
			userName = UserSession.getInstance().getUsername();
			uuid = UserSession.getInstance().getUuid();
		}
	}
}
