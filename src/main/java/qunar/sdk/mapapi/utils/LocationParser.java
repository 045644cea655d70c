/*
 * Parses a "latitude,longitude" string into a QLocation and converts it according to
 * MapFactory.defaultMapType. For BAIDU it uses the Baidu SDK CoordinateConverter from COMMON
 * coordinates, and for MAPQUEST it uses CoordinateCorrector's bisection search. Input that cannot
 * be parsed, or any other map type, yields null.
 */
package qunar.sdk.mapapi.utils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.MapFactory;
import qunar.sdk.mapapi.utils.coordinate.CoordinateCorrector;
import qunar.sdk.mapapi.utils.coordinate.ShiftedPoint;

public final class LocationParser {

    /**
     * 根据地图设置的坐标系统先判断是否需要转换坐标
     */
    @Deprecated
    public static QLocation parseLocation(String string) {
        QLocation result = null;
        //Invalid data
        if (string == null || !string.contains(",")) {
            return result;
        }
        String[] latLngStr = string.split(",");
        // split drops trailing empty strings, so "30.5," gives a single element and is rejected
        // here; parts beyond the second, as in "1,2,3", are ignored.
        if (latLngStr == null || latLngStr.length < 2) {
            return result;
        }
        double latitude, longitude;
        // A value that is not a number, e.g. "abc,116.4", returns null instead of throwing.
        try {
            latitude = Double.parseDouble(latLngStr[0]);
            longitude = Double.parseDouble(latLngStr[1]);
        } catch (Exception e) {
            return result;
        }
        switch (MapFactory.defaultMapType) {
            case BAIDU:
                CoordinateConverter converter = new CoordinateConverter();
                converter.from(CoordinateConverter.CoordType.COMMON);
                converter.coord(new LatLng(latitude, longitude));
                LatLng desBdLatLng = converter.convert();
                result = new QLocation(desBdLatLng.latitude, desBdLatLng.longitude);
                break;
            // The parsed point is treated as an already shifted one, and the corrector searches
            // for the point whose shift lands on it.
            case MAPQUEST:
                CoordinateCorrector coorCorrector = new CoordinateCorrector(latitude, longitude);
                ShiftedPoint point = coorCorrector.convert();
                result = new QLocation(point.getLatitude(), point.getLongitude());
                break;
            default:
                break;
        }
        return result;
    }
}
