/*
 * Wraps a hotel list response. Because the constructor creates an empty data object, a freshly
 * made result never has null data.
 */
package com.vallalia.hotel.model.response;

public class HotelListResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public HotelListResult$HotelListData data;
    public static final String TAG = HotelListResult.class.getSimpleName();

    public HotelListResult() {
        this.data = new HotelListResult$HotelListData();
    }
}
