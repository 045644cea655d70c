/*
 * Data payload of a comment-tag response, where score arrives as a string while total is an int.
 */
package com.vallalia.hotel.model.response;

public class HotelDetailCommentTagResult$HotelDetailCommentTagData implements BaseResult.BaseData {
	private static final long serialVersionUID = 1L;
	
	public String score;
	public int total;
	public String commentTag;
	public String onSentenceCmt;
}
