/*
 * Hot-keyword request for a city and position, with coordConvert starting at 2.
 */
package com.vallalia.hotel.model.param;

/**
 * 关键字推荐
 * 
 *
 */
public class HotelHotKeywordsParam extends BaseCommonParam {
	private static final long serialVersionUID = 1L;
	public static final int HOTEL_SELLING_NORMAL = 0; // 默认,msaf 接口不传
	public static final int HOTEL_SELLING_AT_NIGHT = 1; // 深夜特价酒店
	public String cityUrl="";
	public String latitude="";
	public String longitude="";
	public int coordConvert = 2;
	/**
	 * source starts at HOTEL_SELLING_NORMAL, which is 0.
	 */
	public int source = HOTEL_SELLING_NORMAL;
}
