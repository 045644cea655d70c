/*
 * Payload of an order list response: an op value, a count, and the list of order items.
 */
package com.vallalia.hotel.model.response;

import java.util.ArrayList;

public class HotelOrderListResult$HotelOrderListData implements BaseResult.BaseData {
   private static final long serialVersionUID = 1L;
   public int op;
   public int count;
   public ArrayList<HotelOrderListItem> orders;
}
