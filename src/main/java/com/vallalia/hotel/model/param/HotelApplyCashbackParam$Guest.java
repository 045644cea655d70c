/*
 * One guest entry of a cashback application: a name and its room codes.
 */
package com.vallalia.hotel.model.param;

import java.io.Serializable;

public class HotelApplyCashbackParam$Guest implements Serializable {
    public String guestName;
    public String roomCodes;
}
