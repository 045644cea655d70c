/*
 * String keys for marker data, grouped as nested interface constants.
 */
package com.vallalia.hotel.map;

public interface RelatedConstants
{
    public interface MARKER_RELATED
    {
        /** surrounding tag info */
        final static String AROUNDINFO_NAME = "name";
        final static String AROUNDINFO_DISTANCE = "distance";
    }

}
