/*
 * Maps HOTEL_IMAGE's ordinal to 1 and every other ServiceMap ordinal to 0; if that constant is
 * missing at run time, the error is swallowed and all slots stay 0.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.task.ServiceMap;

// Ordinal lookup for switching over ServiceMap values.
final class HotelImageServiceMapOrdinals {
    static final int[] $SwitchMap$com$qunar$hotel$task$ServiceMap = new int[ServiceMap.values().length];

    static {
        try {
            $SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_IMAGE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
