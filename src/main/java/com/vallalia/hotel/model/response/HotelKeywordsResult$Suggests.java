/*
 * One keyword suggestion holding only its key, which getStringList collects.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelKeywordsResult$Suggests implements JsonParseable {
    private static final long serialVersionUID = 5031442008745785505L;

    public String key;
}
