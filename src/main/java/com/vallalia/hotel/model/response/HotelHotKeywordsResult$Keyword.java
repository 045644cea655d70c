/*
 * A titled group of hot-keyword values, where each value in turn holds its own list of items.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

import java.util.ArrayList;

public class HotelHotKeywordsResult$Keyword implements JsonParseable {
    
    private static final long serialVersionUID = 1L;
    public String title;
    public ArrayList<HotelHotKeywordsResult$Value> values;
}
