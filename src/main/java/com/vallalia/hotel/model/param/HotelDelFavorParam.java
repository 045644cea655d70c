/*
 * Remove-from-favourites request naming the city, the favourite id, a log flag, and the user's
 * name and uuid.
 */
package com.vallalia.hotel.model.param;

public class HotelDelFavorParam extends BaseCommonParam {
	private static final long serialVersionUID = 8083701682294476483L;
	public String cityUrl;
	public String id;
	/**
	 * 1,登陆用户
	 */
	public int isLog;
	public String userName;
	public String uuid;
}
