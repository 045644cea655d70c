/*
 * Text and phone number for a phone-call component, carried inside the detail price data.
 */
package com.vallalia.hotel.model.response;

public class HotelDetailPriceResult$PhoneComponent implements BaseResult.BaseData {

	private static final long serialVersionUID = 1L;
	public String componentText;
	public String phoneNum;
}
