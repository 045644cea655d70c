/*
 * Describes one room type in the detail price data, with its images, vendor offers, promotion
 * array and description sections. clone gives a copy that shares every field by reference except
 * vendors, which starts empty and must be filled by the caller.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailPriceResult$Room implements JsonParseable, Cloneable {
	
	private static final long serialVersionUID = 1L;
	
	public String roomName;
	public String bedType;
	public String breakfast;
	public String floor;
	public String area;
	public String window;
	public String oldPrice;
	public String netWorkPrice;
	public String networkFee;
	public int mprice;
	public int count;
	public ArrayList<HotelDetailPriceResult$RoomImage> images;
	public ArrayList<HotelDetailPriceResult$Vendor> vendors;
	public HotelDetailResult$Promotion[] activity;
	
	//整体预定
	public boolean orderAll;
	
	//是否支持秒退
	public boolean hasQuickCheckIn;
	
	///////////////////具体安排信息///////////////////
	//怎么住
	public List<HotelDetailPriceResult$Desc> rtDesc1;
	
	//取消政策
	public List<HotelDetailPriceResult$Desc> rtDesc2;
	
	/**
	 * Starts as the full-width ￥ sign unless it is assigned later.
	 */
	public String currencySign = "￥";
	
	//房型的退改签政策拼接后的字符串
	public String roomOrderInfo;
	///////////////////////////////////////////////////

	
	@Override
	public HotelDetailPriceResult$Room clone() {
		HotelDetailPriceResult$Room o = null;
        try {
            // Object.clone makes a shallow copy, so images, activity, rtDesc1 and rtDesc2 still
            // point to the same objects as the source room.
            o = (HotelDetailPriceResult$Room)super.clone();
            // the copy starts with its own empty vendor list
            o.vendors = new ArrayList<HotelDetailPriceResult$Vendor>();
        } catch(CloneNotSupportedException e) {

        }
        return o;
    }
	
}
