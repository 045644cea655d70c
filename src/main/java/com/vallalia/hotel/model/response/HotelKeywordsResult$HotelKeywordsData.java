/*
 * Keyword suggestion payload; getStringList flattens its suggestions into their key strings.
 */
package com.vallalia.hotel.model.response;

import java.util.ArrayList;

public class HotelKeywordsResult$HotelKeywordsData implements BaseResult.BaseData {
    private static final long serialVersionUID = 1L;

    public ArrayList<HotelKeywordsResult$Suggests> suggests;

    /**
     * Keeps the order of suggests and includes duplicates and null keys as they are. It throws
     * NullPointerException if suggests itself is null.
     */
    public ArrayList<String> getStringList() {
        ArrayList<String> list = new ArrayList<String>();
        for (HotelKeywordsResult$Suggests temp : suggests) {
            list.add(temp.key);
        }
        return list;
    }
}
