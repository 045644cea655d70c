/*
 * Lookup table by ServiceMap ordinal with USER_GUIDE at 1 and every other slot 0; a missing
 * constant is caught and its slot left at 0.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.task.ServiceMap;

final class UserGuideSwitchMap {
    static final int[] $SwitchMap$com$qunar$hotel$task$ServiceMap = new int[ServiceMap.values().length];

    static {
        try {
            $SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.USER_GUIDE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
