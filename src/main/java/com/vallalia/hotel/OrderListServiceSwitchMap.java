/*
 * Maps ServiceMap ordinals to switch cases: HOTEL_ORDER_LIST to 1, HOTEL_ORDER_DELETE to 2, and
 * every other constant to 0.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.task.ServiceMap;

final class OrderListServiceSwitchMap {
    static final int[] $SwitchMap$com$qunar$hotel$task$ServiceMap = new int[ServiceMap.values().length];

    static {
        // Each entry has its own try, so a missing constant zeroes only its own slot.
        try {
            $SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_ORDER_LIST.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_ORDER_DELETE.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
    }
}
