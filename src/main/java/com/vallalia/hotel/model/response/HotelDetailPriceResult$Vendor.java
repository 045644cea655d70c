/*
 * Describes one vendor's offer for a room: several price strings, identifiers, payment and status
 * codes, promotion entries and the labels shown with it. clone returns a shallow copy, so the
 * activity and specialRiskNotices arrays stay shared with the source.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelDetailPriceResult$Vendor implements JsonParseable, Cloneable {
	
	private static final long serialVersionUID = 1L;
	
	public String realPrice;
	public String price;
	public String oprice;
	public String wrapperid;
	public String room;	 
	public int orderType;
	public String hotelId;
	public String roomId;
	public String phone;
	public String book;
	public String referPrice; 
	public String showPrice;
	public String planId;
	public String updated;	//最后更新时间	
	public String pt;		//酒店ID类型
	public String pd;	    //查询类型，"week"、"weekend"、"general"
	public String extra;
	public int payType;
	public String wrapperName;
	public String logo;
	public boolean vp;		//终距价
	public int ptType;		//终距价类型 1-返现 2-返多少优惠券
	public String ptDesc;	//终距价描述
	public String calcPtDesc;	//终距价前往计算描述
	public HotelDetailResult$Promotion[] activity;  //促销信息
	public boolean payable; //是否首日担保房
	
	/**
	 * Starts true, so every new vendor has this flag set until something assigns it.
	 */
	public boolean showBottomLine = true;
	
	//二级脚标数据
	public String vendorOrderInfo;
	public String confirmDuration;
	public String bookingRate;
	public String throughRate;  //离店率
	
	//入住服务相关
	public boolean quickCheckIn;
	public String quickCheckInText;
	
	//免费取消，以及更新取消政策
	public boolean supportCompensate;
	
	//最低价标签
	public boolean lowestPrice;
	public boolean lowestLabel;
	
	/**
	 * Starts as the full-width ￥ sign, matching the default on the room's currencySign.
	 */
	public String currencySign = "￥";
	
	//特殊取消政策的风险提示
	public String[] specialRiskNotices;
	//红包描述
	public String redEnvelopDesc;
	public String serviceTime;
	
	/********************************************************
	 *   房型状态，判断订单是否可删除 0：有效，1：过期房型， 2：售空房型
	 ********************************************************/
	public int status;
	
	public int showType; //0 ： 展示 showpirce 划线 price  1 ：展示 price
	
	public int bookLimit;
	
	@Override
	public HotelDetailPriceResult$Vendor clone() {
		// Stays null if super.clone throws, and in that case null is what the caller gets back.
		HotelDetailPriceResult$Vendor o = null;
        try {
                // Copies every field one for one, so changing an element of activity or
                // specialRiskNotices in the copy also changes it in the source vendor.
                o = (HotelDetailPriceResult$Vendor)super.clone();
        } catch(CloneNotSupportedException e) {

        }
        return o;
}
}
