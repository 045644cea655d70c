/*
 * Holds one OTA document entry: a type, a title, a content and two integer color fields.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelOTADocsResult$OTADoc implements JsonParseable {
   public int type;
   public String title;
   public String content;
   public int tcolor;
   public int fontColor;
   private static final long serialVersionUID = 1L;

}
