/*
 * Response wrapper whose data holds the order link success and failure lists.
 */
package com.vallalia.hotel.model.response;

public class HotelOrderLinkResult extends BaseResult {
   private static final long serialVersionUID = 1L;
   public HotelOrderLinkResult$HotelOrderLinkData data;
}
