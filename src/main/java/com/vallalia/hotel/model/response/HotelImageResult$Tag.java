/*
 * A tag with an int count and the list of images under it; count is stored as given and is not
 * derived from imgs here.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

import java.util.ArrayList;

public class HotelImageResult$Tag implements JsonParseable {
    
    private static final long serialVersionUID = 1L;
    public String tag;
    public int count;
    public ArrayList<HotelImageResult$Img> imgs;
}
