/*
 * Abstract filter and sort settings for hotel searches: room, brand, condition and type strings, a
 * distance, a star level starting at "0", a price range, quick check-in and a sort code, plus
 * constants for the 5000 nearby distance and sort code 4 for distance ordering.
 */
package com.vallalia.hotel.model.param;

public abstract class HotelFilterParam extends BaseCommonParam {
	public static final String TAG = "HotelFilterParam";
	private static final long serialVersionUID = 1L;
	/**
	 * 酒店片筛选：房间类型
	 */
	public String bastr;
	/**
	 * 酒店列表页筛选：品牌类型
	 */
	public String brandstr;
	/**
	 * 酒店筛选条件
	 */
	public String conditionstr;
	/**
	 * 搜索范围
	 */
	public int distance;// 界面显示：按照距离搜索，value：5000
	/**
	 * 酒店筛选：星级
	 */
	public String level="0";
	/**
	 * 酒店筛选：酒店类型
	 */
	public String hotelTypestr;
	/**
	 * 最高价格
	 */
	public int maxPrice;
	/**
	 * 最低价格
	 */
	public int minPrice;

	/**
	 * 快速入住
	 */
	public int quickCheckInFilter;
	
	/**
	 * 排序类型
	 */
	public int sort;
	//界面显示：按照距离搜索，value：5000，即5公里
	public static final int NEARBY_DISTANCE_VALUE = 5000; 
	//按距离排序
	public static final int SORT_BY_DISTANCE = 4; 
	
	
}
