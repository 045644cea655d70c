/*
 * Lookup table indexed by ServiceMap ordinal that maps UC_VERIFYCODE_AGAIN to 1 and UC_VERIFY to
 * 2, leaving every other entry 0.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.task.ServiceMap;

final class UcServiceSwitchMap {
    static final int[] $SwitchMap$com$qunar$hotel$task$ServiceMap = new int[ServiceMap.values().length];

    static {
        // A missing constant raises NoSuchFieldError, which is caught so its slot stays 0.
        try {
            $SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.UC_VERIFYCODE_AGAIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.UC_VERIFY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
