/*
 * Holds the result of a price recheck: recomputed total price strings, a guarantee amount, extra
 * data and a cancellation notice.
 */
package com.vallalia.hotel.model.response;

public class HotelPriceCheckResult extends BaseResult {

	public static final String TAG = "";
	private static final long serialVersionUID = 1L;
	public HotelPriceCheckData data;

	public static class HotelPriceCheckData implements BaseData {

		private static final long serialVersionUID = 1L;
		public String totalPrice;
		public String totalPrize;
		public String extra;
		public String totalVouchMoney;
		public String cancellation; //退款提示
		
	}

}
