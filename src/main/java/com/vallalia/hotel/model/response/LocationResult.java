/*
 * Holds a located address: the data object carries the address as one string, plus a detail object
 * with the city name and link, the street, and the time the location succeeded.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class LocationResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	public static final String TAG = LocationResult.class.getSimpleName();
	public LocationData data;
	
	public static class LocationData implements BaseData {
		public static final long serialVersionUID = 1L;
		/** 地址字符串 */
		public String address;
		/** 地址详细 */
		public AddressDetail addrDetail;
	}
	
	
	public static class AddressDetail implements JsonParseable {
		private static final long serialVersionUID = 1L;

		/** city title */
		public String cityName;
		/** city url */
		public String cityUrl;
		/** street */
		public String street;
		/** 定位成功时间 */
		public long time;

		@Override
		public String toString() {
			// The printed form leaves out the time field.
			return "AddressDetail [cityName=" + cityName + ", cityUrl=" + cityUrl + ", street=" + street + "]";
		}
	}
	
	
	

}
