/*
 * Response wrapper for the order list. TAG holds the simple class name, "HotelOrderListResult".
 */
package com.vallalia.hotel.model.response;

public class HotelOrderListResult extends BaseResult {
   private static final long serialVersionUID = 1L;
   public HotelOrderListResult$HotelOrderListData data;
   public static final String TAG = HotelOrderListResult.class.getSimpleName();
}
