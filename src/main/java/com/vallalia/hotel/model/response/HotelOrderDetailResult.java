/*
 * Response wrapper for order details. TAG holds the simple class name, "HotelOrderDetailResult".
 */
package com.vallalia.hotel.model.response;

public class HotelOrderDetailResult extends BaseResult {

   private static final long serialVersionUID = 1L;
   public HotelOrderDetailResult$HotelOrderDetailData data;
   public static final String TAG = HotelOrderDetailResult.class.getSimpleName();
}
