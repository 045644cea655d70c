/*
 * Holds one hotel order kept locally through HotelLocalOrderList, where it is found by orderNo.
 * currencySign defaults to "￥" and orderType defaults to 0.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelLocalOrdersItem implements JsonParseable {
   private static final long serialVersionUID = 1L;
   public String wrapperID;
   public String orderNo;
   public String orderPrice;
   public String hotelname;
   public String fromDate;
   public String toDate;
   public String mobile;
   public String currencySign = "￥";
   public String extra;
   public String bookTime;
   public String concat;
   public String deleteWarn;
   public int orderType = 0;
}
