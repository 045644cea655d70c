/*
 * Hotel image request naming the city, the hotel ids and a log flag.
 */
package com.vallalia.hotel.model.param;

public class HotelImageParam extends BaseCommonParam {
	private static final long serialVersionUID = 1L;
	public String cityUrl;
	public String ids;
	/**
	 * 1,后台记录
	 */
	public int isLog;
}
