/*
 * Holds a low-price label as three strings: a title, a value and a content.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelListResult$LowPriceLabel implements JsonParseable {
   private static final long serialVersionUID = 1L;
   public String title;
   public String value;
   public String content;
}
