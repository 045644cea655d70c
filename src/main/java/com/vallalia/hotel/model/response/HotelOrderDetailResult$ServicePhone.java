/*
 * One service contact entry of an order: a title and subtitle, a telephone with its menu text, and
 * a URL with its menu text.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelOrderDetailResult$ServicePhone implements JsonParseable {
   private static final long serialVersionUID = 1L;
   public String title;
   public String subTitle;
   public String telephone;
   public String menu;
   public String httpUrl;
   public String httpMenu;

}
