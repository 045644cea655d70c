/*
 * Maps ServiceMap ordinals to case numbers: LOCATION gets 1, HOTEL_LIST gets 2, and all others
 * stay 0. Each entry has its own try, so one missing constant leaves the other set.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.task.ServiceMap;

final class ServiceMapSwitchHotelList {
    static final int[] $SwitchMap$com$qunar$hotel$task$ServiceMap = new int[ServiceMap.values().length];
    
    static {
        try {
        	$SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.LOCATION.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
        	$SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_LIST.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
