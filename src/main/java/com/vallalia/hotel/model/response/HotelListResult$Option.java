/*
 * A general key/value option used in the level, sort, distance, area and price lists, with display
 * text, a name and a selection flag.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelListResult$Option implements JsonParseable {
   public String key;
   public String value;
   public String display;
   public boolean selected;
   private static final long serialVersionUID = 1L;
   public String name;

   public HotelListResult$Option() {
   }

   /**
    * Sets key and value only; display, name and selected keep their defaults.
    */
   public HotelListResult$Option(String key, String value) {
      this.key = key;
      this.value = value;
   }
}
