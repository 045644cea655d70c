/*
 * Keyword search request for a city and position, with constants for the coordinate systems.
 */
package com.vallalia.hotel.model.param;

/**
 * 关键字搜索
 * 
 *
 */
public class HotelKeywordsParam extends BaseCommonParam {
	private static final long serialVersionUID = 4443645227433387513L;
	public String cityUrl="";
	public String keyword="";
	/**
	 * 经度
	 */
	public String longitude="";
	public String latitude="";
	public static final int COORD_GPS = 0; // GPS (默认)
	public static final int COORD_GOOGLE = 1; // GOOGLE
	public static final int COORD_BAIDU = 2; // BAIDU
	/**
	 * When left unset, coordConvert is 0, the COORD_GPS value.
	 */
	public int coordConvert;
}
