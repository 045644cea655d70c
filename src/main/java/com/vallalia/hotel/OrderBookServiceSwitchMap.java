/*
 * Maps HOTEL_BOOK's ordinal to case 1 for switches over ServiceMap; every other slot stays 0.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.task.ServiceMap;

final class OrderBookServiceSwitchMap {
    static final int[] $SwitchMap$com$qunar$hotel$task$ServiceMap = new int[ServiceMap.values().length];

    static {
        // A missing constant raises NoSuchFieldError, which is caught, leaving the table all zero.
        try {
            $SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_BOOK.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
    }
}
