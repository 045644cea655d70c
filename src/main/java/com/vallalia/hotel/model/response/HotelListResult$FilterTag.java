/*
 * Holds one filter tag of the hotel list as parsed from a response: its label, tips, whether it is
 * clickable and selected, and the request parameter it carries.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelListResult$FilterTag implements JsonParseable {

   private static final long serialVersionUID = 1L;
   public String name;
   public String tips;
   /**
    * Compared against the TID_ constants below, which run from 0 to 5.
    */
   public int tid;
   public boolean clickable;
   public boolean selected;
   public String reqParam;
   public static final int TID_ALL = 0;
   public static final int TID_NEARBY = 1;
   public static final int TID_AREA = 2;
   public static final int TID_HIGH_DISCOUNT = 3;
   public static final int TID_QUICK = 4;
   public static final int TID_BRAND = 5;


}
