/*
 * Response wrapper for the hot-keywords payload; TAG equals the class's simple name.
 */
package com.vallalia.hotel.model.response;

public class HotelHotKeywordsResult extends BaseResult {
    private static final long serialVersionUID = 1L;  
    public static final String TAG = "HotelHotKeywordsResult";

    public HotelHotKeywordsResult$HotelHotKeywordsData data;
    
}
