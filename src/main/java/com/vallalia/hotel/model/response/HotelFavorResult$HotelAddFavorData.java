/*
 * Empty data payload for the favorite response, serving only as its typed data slot.
 */
package com.vallalia.hotel.model.response;

public class HotelFavorResult$HotelAddFavorData implements BaseResult.BaseData {
    private static final long serialVersionUID = 1L;
}
