package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

/**
 * Holds price filter data: the minimum and maximum voice prices, the minimum and maximum price
 * indexes, and an array of price options.
 */
public class HotelListResult$PriceFilter implements JsonParseable {
   private static final long serialVersionUID = 1L;
   public int maxVoicePrice;
   public int minVoicePrice;
   public int minPriceIndex;
   public int maxPriceIndex;
   public HotelListResult$Option[] priceList;
}
