/*
 * Response wrapper whose data field carries the keyword suggestion payload.
 */
package com.vallalia.hotel.model.response;

public class HotelKeywordsResult extends BaseResult {
    private static final long serialVersionUID = 1045052107122889329L;

    public HotelKeywordsResult$HotelKeywordsData data;
}
