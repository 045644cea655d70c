/*
 * Response wrapper whose data field carries the comment-publish payload on top of BaseResult.
 */
package com.vallalia.hotel.model.response;

public class HotelCommentPublishResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	public HotelCommentPublishResult$HotelCommentPublishData data;

}
