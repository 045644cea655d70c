/*
 * Data payload of the detail price response: a date range, an optional phone component and
 * calculation label, notice strings, the rooms with their vendors, and OTA info entries.
 * HotelDetailPriceResult.mockNewData fills helpCalcLabel, overwrites vendor prices and sets
 * displayPriceNum on this object.
 */
package com.vallalia.hotel.model.response;

import java.util.ArrayList;
import java.util.List;

public class HotelDetailPriceResult$HotelDetailPriceData implements BaseResult.BaseData {
	private static final long serialVersionUID = 1L;

	public String fromDate;
	public String toDate;

	public HotelDetailPriceResult$PhoneComponent phoneCallComponent;
	
	public HotelDetailPriceResult$HelpCalcLabel helpCalcLabel;
	
	public String bizResultDesc; //业务提示语
	public String rtDisclaimerNote; //退改规则提示语
	
	//快速办理标签
	public HotelListResult$QuickCheckInFilter quickCheckInFilter;
	
	public ArrayList<HotelDetailPriceResult$Room> rooms;
	public List<HotelDetailPriceResult$OTAInfo> otaInfos;
	
	public int displayPriceNum; //0 : 关闭直接BOOK, 1 : 开启直接BOOK, 2 : 直接显示房型数据
}
