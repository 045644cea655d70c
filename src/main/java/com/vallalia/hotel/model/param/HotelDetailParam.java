/*
 * Hotel detail request holding the city, stay dates, hotel ids, price type, the viewer's identity
 * and position, data carried from price-drop or favourites pages, and log source codes. The
 * constructor seeds identity from UserSession, and putCopyData then overwrites a fixed subset of
 * fields from another request. hashCode and equals use the same field set, so requests that differ
 * only in dates or price data compare equal.
 */
package com.vallalia.hotel.model.param;

import com.vallalia.hotel.utils.login.UserSession;

public class HotelDetailParam extends BaseCommonParam {
	public static final String TAG = "HotelDetailParam";
	private static final long serialVersionUID = 1L;
	
	/**
	 * Final and always 2, so it adds the same amount to every hash and never makes two instances
	 * unequal.
	 */
	public final int coordConvert = 2;

	/**
	 * 城市
	 */
	public String cityUrl;
	public String cityTag;
	public String cityTagName;
	/**
	 * 入住日期
	 */
	public String fromDate;
	/**
	 * 离店日期
	 */
	public String toDate;
	/**
	 * 酒店ids
	 */
	public String ids;
	
	/**
	 * priceType starts at 1 and is carried over by putCopyData.
	 */
	public int priceType=1;
	/**
	 * 用户id
	 */
	public String userName;
	public String uuid;
	public String userId;
	
	/**
	 * 客户端查看点评时的纬度
	 */
	public String currLatitude;// 纬度
	/**
	 * 客户端查看点评时的经度
	 */
	public String currLongitude;// 经度
	
	public int quickCheckInFilter;
	
	/**
	 * 降价通知和收藏大跌价回退时返回酒店详情需要 降价通知/收藏大跌价 价格
	 */
	public String preListPrice;
	//字段区分从降价提醒页过来还是在收藏大跌价过来
	public String preListDiscount;
	public int preListType;

	/**
	 * 日志版本
	 */
	public int fromForLog;
	/**
	 * 表示从清单页过来才带过来
	 */
	public String feedLog;
	
	public static final int FROM_FOR_LOG_HOTEL_SEARCH = 0;
	public static final int FROM_FOR_LOG_HOTEL_MAP = 3;
    public Integer getNeedRoomVendor() {
        return null;
    }

    /**
	 * 只复制属性，不复制参数
	 * @param param
	 */
	public void putCopyData(HotelDetailParam param){
		// Not copied: quickCheckInFilter, preListDiscount, preListType, needRoomVendor and cat,
		// which keep this object's own values.
		cityTag = param.cityTag;
		cityTagName = param.cityTagName;
		cityUrl = param.cityUrl;
		fromDate = param.fromDate;
		toDate = param.toDate;
		ids = param.ids;
		// Identity is overwritten even with nulls from the source, replacing whatever the
		// constructor took from UserSession.
		userName = param.userName;
		uuid = param.uuid;
		userId = param.userId;
		currLatitude = param.currLatitude;
		currLongitude = param.currLongitude;
		preListPrice = param.preListPrice;
		priceType = param.priceType;
		fromForLog = param.fromForLog;
		feedLog = param.feedLog;
	}
	
	
	public HotelDetailParam() {
		// With no login, the three identity fields stay null.
		if(UserSession.getInstance().isLoggedIn()){
			userName = UserSession.getInstance().getUsername();
			uuid = UserSession.getInstance().getUuid();
			userId = UserSession.getInstance().getUserid();
		}
	};
	
	@Override
	public int hashCode() {
		// 31-multiplier hash over the equals fields in the same order; with coordConvert 2 the
		// value is 31*1+2 = 33 before latitude is mixed in, and a null string adds 0.
		final int prime = 31;
		int result = 1;
		result = prime * result + coordConvert;
		result = prime * result + ((currLatitude == null) ? 0 : currLatitude.hashCode());
		result = prime * result + ((currLongitude == null) ? 0 : currLongitude.hashCode());
		result = prime * result + ((ids == null) ? 0 : ids.hashCode());
		// needRoomVendor is declared at the end of the class, but as an instance field it is
		// already initialised when hashCode runs.
		result = prime * result + needRoomVendor;
		result = prime * result + ((userName == null) ? 0 : userName.hashCode());
		result = prime * result + ((uuid == null) ? 0 : uuid.hashCode());
		result = prime * result + ((userId == null) ? 0 : userId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HotelDetailParam other = (HotelDetailParam) obj;
		// Fields are checked in the same order as in hashCode; a null string equals only a null in
		// the other object.
		if (coordConvert != other.coordConvert)
			return false;
		if (currLatitude == null) {
			if (other.currLatitude != null)
				return false;
		} else if (!currLatitude.equals(other.currLatitude))
			return false;
		if (currLongitude == null) {
			if (other.currLongitude != null)
				return false;
		} else if (!currLongitude.equals(other.currLongitude))
			return false;
		if (ids == null) {
			if (other.ids != null)
				return false;
		} else if (!ids.equals(other.ids))
			return false;
		if (needRoomVendor != other.needRoomVendor)
			return false;
		if (userName == null) {
			if (other.userName != null)
				return false;
		} else if (!userName.equals(other.userName))
			return false;
		if (uuid == null) {
			if (other.uuid != null)
				return false;
		} else if (!uuid.equals(other.uuid))
			return false;
		if (userId == null) {
			if (other.userId != null)
				return false;
		} else if (!userId.equals(other.userId))
			return false;
		return true;
	}

	/**
	 * 1: 描述返回 2: 描述去掉
	 */
    public int needRoomVendor = 0;

}
