/*
 * Maps ServiceMap ordinals to case numbers: HOTEL_COMMENT_LIST_NEW gets 1 and every other constant
 * keeps 0.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.task.ServiceMap;

final class ServiceMapSwitchComment {
    static final int[] $SwitchMap$com$qunar$hotel$task$ServiceMap = new int[ServiceMap.values().length];
    
    static {
        try {
        	$SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_COMMENT_LIST_NEW.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
