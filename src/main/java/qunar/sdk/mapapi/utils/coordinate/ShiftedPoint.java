/*
 * Point returned by CoordinateCorrector.convert(); it holds only the coordinates inherited from
 * GeoPoint.
 */
package qunar.sdk.mapapi.utils.coordinate;

/**
 * GPS坐标系纠偏后的坐标点
 */
public final class ShiftedPoint extends GeoPoint{
    public ShiftedPoint() {
        super();
    }

    public ShiftedPoint(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }
}
