/*
 * Holds one row of a fetched order list: order number, hotel, date, status and its color, total
 * price, contact phone and wrapper id. currencySign defaults to "￥".
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelOrderListItem implements JsonParseable {
   private static final long serialVersionUID = 1L;
   public String orderNo;
   public String hotelName;
   public String fromDate;
   public String orderStatus;
   public String currencySign = "￥";
   public String totalPrice;
   public String extra;
   public int orderStautsColor;
   public String deleteWarn;
   public int commented;
   public String contactPhone;
   public String wrapperId;
}
