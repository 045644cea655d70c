/*
 * Response wrapper for the comment-tag payload; TAG is a constant equal to the class's simple
 * name.
 */
package com.vallalia.hotel.model.response;

public class HotelDetailCommentTagResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	public static final String TAG = "HotelDetailCommentTagResult";
	
	public HotelDetailCommentTagResult$HotelDetailCommentTagData data;

}
