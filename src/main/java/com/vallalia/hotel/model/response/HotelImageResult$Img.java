/*
 * Single hotel image entry with a URL and title, grouped under a HotelImageResult$Tag.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelImageResult$Img implements JsonParseable {
    
    private static final long serialVersionUID = 1L;
    public String url;
    public String title;
}
