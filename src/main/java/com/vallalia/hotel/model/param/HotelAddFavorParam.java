/*
 * Add-to-favourites request for a hotel: city, hotel id, stay dates, price at collection time,
 * display data, and the user's name and token.
 */
package com.vallalia.hotel.model.param;

public class HotelAddFavorParam extends BaseCommonParam {
	private static final long serialVersionUID = -8464214989210139641L;
	public String city;
	public String cityTag;
	public String cityUrl;
	public String collectPrice;
	public String desc;
	public int forceCollect;
	public String fromDate;
	public String gpoint;
	public String id;
	public String imgUrl;
	/**
	 * 1,登陆用户
	 */
	public int isLog;
	public String name;
	public String phone;
	public String toDate;
	public String userName;
	// uuid就是token
	public String uuid;
}
