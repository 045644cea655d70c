/*
 * Holds the descriptive fields of one hotel for the detail page: contact data, scores, share
 * information, building and facility texts, prices and location. Apart from commentCount and the
 * shareInfo object, every value is kept as a string, so numeric values such as score or bprice
 * must be parsed before arithmetic.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelDetailResult$DInfo implements JsonParseable {
	
	private static final long serialVersionUID = 1L;
	public String name;
	public String add;
	public String phone;
	public String desc;
	public String score;
	public String hotelSeq;
	
	//分享
	public ShareInfo shareInfo;
	public String shareImgUrl;
	
	//推荐理由
	public String oneSentence;
	
	//外廓信息
	public String numberFloors; //总楼层栏
	public String whenOpen; //开业年份栏
	public String whenFitment; //装修年份栏
	
	//服务和设施
	public String service;
	public String serviceNew; //服务
	public String roomFacilities; //房间设施
	public String hotelFacilities; //酒店设施
	
	//酒店二级脚标
	public String detailOrderInfo;
	
	public String cityUrl;
	public int commentCount;
	public String btime;
	public String area;
	public String city;
	public String imgurl;
	
	public String bprice;
	public String abprice;
	
	public String lmPrice; //用最后一分钟的价格
	
	public String webfree;
	public String lowerPrice; //低价下标
	
	//星级字段
	public String dangciText;
	
	//距离实时变化(实时变化=附近酒店的搜索结果移动时，需要实时计算离搜索点的距离)
	public String gpoint;
	public String distanceCurr;
	
	public String cityTag;
	
	/**
	 * Starts as the full-width ￥ sign unless it is replaced.
	 */
	public String currencySign = "￥";
	
	//酒店图片总数
	public String imageCount;
}
