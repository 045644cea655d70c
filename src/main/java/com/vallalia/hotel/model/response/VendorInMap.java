/*
 * Describes one vendor pin on a map: location, product URL, icon type, description and hotel
 * title; TAG is taken from the class's simple name.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class VendorInMap implements JsonParseable{
	public static final String TAG =  VendorInMap.class.getSimpleName();
	private static final long serialVersionUID = 1L;

	public String gpoint;//地理位置
	public String url;//产品url
	public int iconType;//icon
	public String desc;//ota描述
	public String title;//酒店名字
	
}
