/*
 * Response wrapper for the detail price payload, with a static helper that fills that payload with
 * placeholder calculation data.
 */
package com.vallalia.hotel.model.response;

public class HotelDetailPriceResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	public static final String TAG = "HotelDetailPriceResult";
	
	public HotelDetailPriceResult$HotelDetailPriceData data;
	
	/**
	 * Requires priceData.rooms and each room's vendors to be non-null, because both loops iterate
	 * them directly. It installs a new helpCalcLabel, replaces every vendor's realPrice with the
	 * same 计算中... text, and sets displayPriceNum to 2.
	 */
	public static void mockNewData(HotelDetailPriceResult$HotelDetailPriceData priceData){
		HotelDetailPriceResult$HelpCalcLabel label = new HotelDetailPriceResult$HelpCalcLabel();
		label.mainTitle = "\"小游帮你算\"";
		label.subTitle = "为你计算优惠后的酒店价格，各种价格对比一目了然";
		
		priceData.helpCalcLabel = label;
		
		final String mock = "计算中...";
		for(HotelDetailPriceResult$Room room : priceData.rooms){
			for(HotelDetailPriceResult$Vendor v : room.vendors){
				v.realPrice = mock;
			}
		}
		
		priceData.displayPriceNum = 2;   //0 : 关闭直接BOOK, 1 : 开启直接BOOK, 2 : 直接显示房型数据
	}
}
