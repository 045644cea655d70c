/*
 * Response wrapper whose data field carries the tagged hotel image payload.
 */
package com.vallalia.hotel.model.response;

public class HotelImageResult extends BaseResult {

    private static final long serialVersionUID = 1L;

    public HotelImageResult$HotelImageData data;
    
}
