/*
 * Maps HOTEL_DETAIL's ordinal to 1 and HOTEL_DETAIL_AROUND's to 2, leaving every other ServiceMap
 * ordinal at 0; each entry is set in its own try, so a missing constant skips only that entry.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.task.ServiceMap;

// Ordinal lookup for switching over ServiceMap values.
final class HotelDetailServiceMapOrdinals {
    static final int[] $SwitchMap$com$qunar$hotel$task$ServiceMap = new int[ServiceMap.values().length];

    static {
        try {
            $SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_DETAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_DETAIL_AROUND.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
