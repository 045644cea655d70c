/*
 * Data payload of the hotel detail response, grouping four lists of nearby places, the hotel's
 * DInfo, picture URLs, promotions and service pictures.
 */
package com.vallalia.hotel.model.response;

import java.util.ArrayList;

public class HotelDetailResult$HotelDetailData implements BaseResult.BaseData {
	
	private static final long serialVersionUID = 1L;
	public ArrayList<HotelDetailResult$AroundInfo> traffic;
	public ArrayList<HotelDetailResult$AroundInfo> restaurant;
	public ArrayList<HotelDetailResult$AroundInfo> ent;
	public ArrayList<HotelDetailResult$AroundInfo> park;
	public boolean collect;
	public String[] picView;
	public String weiboShareBackUrl;
	public HotelDetailResult$DInfo dinfo;
	
	public boolean orderAll;
	public HotelDetailResult$Promotion[] activity;
	
	/**
	 * 设置服务设施默认显示图片的个数
	 */
	public int servicePicCount = 8; 
	
	/**
	 * This array is separate from servicePicCount, which starts at 8 and is not derived from the
	 * array's length in this class.
	 */
	public HotelDetailResult$ServicePic[] servicePics;
	
	public boolean lastMin;
}
