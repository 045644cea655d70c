/*
 * Surroundings request for a hotel detail page, usually built from a HotelDetailParam by copying
 * its city, hotel ids and the viewer's latitude and longitude.
 */
package com.vallalia.hotel.model.param;

/**
 * <p>
 * 酒店详情页的周边参数
 * </p>
 * 
 */
public class HotelDetailAroundParam extends BaseParam {

	private static final long serialVersionUID = -3106000847588176210L;
	/**
	 * 城市
	 */
	public String cityUrl;
	public String ids;
    /**
     * Final and fixed at 2, so every instance sends the same coordConvert.
     */
    public final int coordConvert = 2;
	/**
	 * 客户端查看点评时的纬度
	 */
	public String currLatitude;// 纬度
	/**
	 * 客户端查看点评时的经度
	 */
	public String currLongitude;// 经度
	
	public HotelDetailAroundParam() {
	}
	
	public HotelDetailAroundParam(HotelDetailParam param) {
		cityUrl = param.cityUrl;
		ids = param.ids;
		currLatitude = param.currLatitude;
		currLongitude = param.currLongitude;
	}
}
