package com.solviren.android.maps;

/**
 * Stand-in for part of the tile-map library (not served): a box between two corners.
 */
public class BoundingBox {
    public final GeoPoint upperLeft;
    public final GeoPoint lowerRight;

    public BoundingBox(GeoPoint upperLeft, GeoPoint lowerRight) {
        this.upperLeft = upperLeft;
        this.lowerRight = lowerRight;
    }

    public boolean contains(GeoPoint point) {
        return point != null
                && point.getLatitudeE6() <= upperLeft.getLatitudeE6()
                && point.getLatitudeE6() >= lowerRight.getLatitudeE6()
                && point.getLongitudeE6() >= upperLeft.getLongitudeE6()
                && point.getLongitudeE6() <= lowerRight.getLongitudeE6();
    }

    public GeoPoint getCenter() {
        return new GeoPoint((upperLeft.getLatitudeE6() + lowerRight.getLatitudeE6()) / 2,
                (upperLeft.getLongitudeE6() + lowerRight.getLongitudeE6()) / 2);
    }
}
