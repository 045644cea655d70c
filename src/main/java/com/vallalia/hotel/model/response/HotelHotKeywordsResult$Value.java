/*
 * Middle level of the hot-keyword tree, holding a name, a qname and the items listed under it.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

import java.util.ArrayList;

public class HotelHotKeywordsResult$Value implements JsonParseable {
    
    private static final long serialVersionUID = 1L;
    public String name;
    public String qname;
    public ArrayList<HotelHotKeywordsResult$Item> items;
    
}
