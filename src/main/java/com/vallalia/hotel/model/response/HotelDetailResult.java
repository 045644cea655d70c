/*
 * Response wrapper for the hotel detail payload; TAG equals the class's simple name.
 */
package com.vallalia.hotel.model.response;

public class HotelDetailResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	public static final String TAG = "HotelDetailResult";

	public HotelDetailResult$HotelDetailData data;
}
