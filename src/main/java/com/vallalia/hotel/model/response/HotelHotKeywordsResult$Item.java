/*
 * Innermost hot-keyword entry, holding the item text and a qitem string.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelHotKeywordsResult$Item implements JsonParseable {
    
    private static final long serialVersionUID = 1L;
    public String item;
    public String qitem;
}
