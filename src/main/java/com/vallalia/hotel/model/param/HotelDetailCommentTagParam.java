/*
 * Comment-tag request for a hotel; the copying constructor moves the detail request's ids into
 * seqNo and keeps its cityUrl.
 */
package com.vallalia.hotel.model.param;

public class HotelDetailCommentTagParam extends BaseParam {
	private static final long serialVersionUID = -3085416504578263173L;
	/**
	 * 酒店ids
	 */
	public String seqNo;
	public String cityUrl;
	
	public HotelDetailCommentTagParam() {
	}
	
	public HotelDetailCommentTagParam(HotelDetailParam param) {
		seqNo = param.ids;
		cityUrl = param.cityUrl;
		
	}
}
