/*
 * Maps each ServiceMap constant's ordinal to a switch case number: UC_CONTACT_LIST to 1,
 * UC_PASSENGER_LIST to 2, and every other constant to 0.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.task.ServiceMap;

final class ContactListServiceSwitchMap {
    static final int[] $SwitchMap$com$qunar$hotel$task$ServiceMap = new int[ServiceMap.values().length];

    static {
        // Each entry is guarded separately, so a missing constant leaves only its own slot at 0.
        try {
            $SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.UC_CONTACT_LIST.ordinal()] = 1;
        } catch (NoSuchFieldError ex) {
        }
        try {
            $SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.UC_PASSENGER_LIST.ordinal()] = 2;
        } catch (NoSuchFieldError ex) {
        }
    }
}
