/*
 * Records whether each of seven filter groups has a selection, with one boolean per group, parsed
 * along with the hotel list data.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelListResult$HotelFilterInfo implements JsonParseable {
   private static final long serialVersionUID = 1L;
   public boolean brandSelected;
   public boolean conditionSelected;
   public boolean hotelTypeSelected;
   public boolean priceSelected;
   public boolean levelSelected;
   public boolean tradeAreaSelected;
   public boolean distanceSelected;
}
