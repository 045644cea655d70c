/*
 * Maps ServiceMap ordinals to case numbers: LOCATION gets 1 and every other constant stays 0.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.task.ServiceMap;

final class ServiceMapSwitchLocation {
    static final int[] $SwitchMap$com$qunar$hotel$task$ServiceMap = new int[ServiceMap.values().length];
    
    static {
        try {
        	$SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.LOCATION.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
