/*
 * Data payload of the hot-keywords response: a city and its keyword groups, each group nesting
 * values and items.
 */
package com.vallalia.hotel.model.response;

import java.util.ArrayList;

public class HotelHotKeywordsResult$HotelHotKeywordsData implements BaseResult.BaseData {
    private static final long serialVersionUID = 1L;

    public String city;
    public ArrayList<HotelHotKeywordsResult$Keyword>  keywords;
}
