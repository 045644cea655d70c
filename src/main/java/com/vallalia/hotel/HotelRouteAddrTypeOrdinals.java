/*
 * Maps AddrType ordinals to case numbers: OTHER to 1, MYLOCATION to 2, HOTEL to 3 and AROUND to 4,
 * while any other AddrType ordinal stays 0.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.map.QunarBaseRouteMapActivity.AddrType;

// Ordinal lookup for switching over AddrType values.
final class HotelRouteAddrTypeOrdinals {
    /**
     * Sized from AddrType.values().length, so any constant's ordinal is in range.
     */
    static final int[] $SwitchMap$com$qunar$hotel$map$QunarBaseRouteMapActivity$AddrType = new int[AddrType.values().length];

    static {
        // Each assignment has its own try, so a constant missing at run time skips only its slot,
        // which stays 0.
        try {
            $SwitchMap$com$qunar$hotel$map$QunarBaseRouteMapActivity$AddrType[AddrType.OTHER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qunar$hotel$map$QunarBaseRouteMapActivity$AddrType[AddrType.MYLOCATION.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qunar$hotel$map$QunarBaseRouteMapActivity$AddrType[AddrType.HOTEL.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qunar$hotel$map$QunarBaseRouteMapActivity$AddrType[AddrType.AROUND.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
    }
}
