/*
 * Data payload of a comment-publish response: the submitted comment with its date and int score,
 * plus the orders listed in uncmtOrders.
 */
package com.vallalia.hotel.model.response;

import java.util.ArrayList;

public class HotelCommentPublishResult$HotelCommentPublishData implements BaseResult.BaseData {

	private static final long serialVersionUID = 1L;
	public ArrayList<HotelCommentPublishResult$UncmtOrder> uncmtOrders;
	public String comment;
	public String date;
	public int score;
}
