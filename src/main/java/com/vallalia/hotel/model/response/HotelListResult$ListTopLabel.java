/*
 * Describes the list's top label with a title, content, head picture and link; showImg defaults to
 * true.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelListResult$ListTopLabel implements JsonParseable {
   public String title;
   public String content;
   public boolean showImg = true;
   public String headPic;
   public String link;
   private static final long serialVersionUID = 1L;
}
