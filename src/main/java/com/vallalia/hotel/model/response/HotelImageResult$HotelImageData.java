/*
 * Image payload holding tagged image groups and an int tcount.
 */
package com.vallalia.hotel.model.response;

public class HotelImageResult$HotelImageData implements BaseResult.BaseData {
    private static final long serialVersionUID = 1L;

    public HotelImageResult$Tag [] tags;
    public int tcount;
}
