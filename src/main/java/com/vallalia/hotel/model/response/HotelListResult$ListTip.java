/*
 * Holds a tip for the hotel list: a text content and a long time value.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelListResult$ListTip implements JsonParseable {
   public String content;
   public long time;
   private static final long serialVersionUID = 1L;
}
