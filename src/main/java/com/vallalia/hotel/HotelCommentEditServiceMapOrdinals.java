/*
 * Maps ServiceMap ordinals to case numbers: HOTEL_COMMENT_EDIT to 1, HOTEL_COMMENT_IMAGE_UPLOAD to
 * 2, HOTEL_COMMENT_PUBLISH to 3, and every other ordinal to 0.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.task.ServiceMap;

// Ordinal lookup for switching over ServiceMap values.
final class HotelCommentEditServiceMapOrdinals {
    /**
     * Sized from ServiceMap.values().length, so any constant's ordinal is a valid index.
     */
    static final int[] $SwitchMap$com$qunar$hotel$task$ServiceMap = new int[ServiceMap.values().length];

    static {
        // Each entry has its own try, so a constant missing at run time skips only its slot, which
        // stays 0.
        try {
            $SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_COMMENT_EDIT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_COMMENT_IMAGE_UPLOAD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$qunar$hotel$task$ServiceMap[ServiceMap.HOTEL_COMMENT_PUBLISH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
