/*
 * Represents one hotel entry in a list, with display fields, read and new flags, price data,
 * promotions and service pictures. The copy constructor and putData both copy the same fixed
 * subset of fields from another item.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

import java.util.List;

public class HotelListItem implements JsonParseable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * New items start flagged as new and unread, and putData never changes isNew or isRead.
	 */
	public boolean isNew = true;
	public boolean isRead = false;
	
	public String name;
	public String locationInfo;
	public String commentCount;
	public String seqNo;
	public String gpoint;
	public double price;
	public String oprice;
	
	public String imageid;
	
	public boolean lastMin; //超低价
	//点击了超低价后，在list页重新按照优惠力度从高到底排序后，对应酒店的显示类型。 1:超低价， 2:超低价 加优惠力度
	public int lastMinBookType;
	
	public String score; //酒店评分
	public String dangciText; //星级
	
	public HotelDetailResult$Promotion[] activity; // 优惠描述
	public int status; //酒店状态

	public String discountStr; //优惠字符串
	
	public String avgPrice; //平均价格
	
	public String currencySign;
	public boolean isCheap = false;
	
	//点击了超低价后，重新排序后的"X折"辅助数,这个字段只有存在了才在appendlist中显示
	public String assistantPrice;
	//服务设施的图片
	public List<HotelListItem$ServicePic> servicePics;

	public HotelListItem() {
	}
	
	/**
	 * Starts from the field defaults (isNew true, isRead false, isCheap false) and then takes
	 * copy's values through putData.
	 */
	public HotelListItem(HotelListItem copy){
		putData(copy);
	}
	
	/**
	 * Copies references, so activity and servicePics become shared with copy. isNew, isRead,
	 * currencySign, isCheap and assistantPrice are not copied and keep their current values, which
	 * are the field defaults when this is called from the copy constructor. The copy argument must
	 * not be null.
	 */
	public void putData(HotelListItem copy) {
		this.name = copy.name;
		this.locationInfo = copy.locationInfo;
		this.commentCount = copy.commentCount;
		this.seqNo = copy.seqNo;
		this.price = copy.price;
		this.oprice = copy.oprice;
		this.gpoint = copy.gpoint;
		this.lastMin = copy.lastMin;
		this.lastMinBookType = copy.lastMinBookType;
		this.score = copy.score;
		this.dangciText = copy.dangciText;
		this.imageid = copy.imageid;
		this.activity = copy.activity;
		this.status = copy.status;
		this.discountStr = copy.discountStr;
		this.avgPrice = copy.avgPrice;		
	    this.servicePics = copy.servicePics;
	}
}
