/*
 * Inverts a fixed coordinate shift formula by bisection. Given a shifted point, convert() searches
 * a box of ±0.01 degrees around it for the point whose forward shift lands within 0.000001 degrees
 * of the input, and returns that point as a ShiftedPoint. The class extends GeoPoint and serves
 * both as the input holder and as the forward-shift result. Candidates outside longitude
 * 72.004–137.8347 or latitude 0.8293–55.8271 are left unshifted.
 */
package qunar.sdk.mapapi.utils.coordinate;

/**
 * 坐标系纠偏造成的偏移坐标修正
 */
public final class CoordinateCorrector extends GeoPoint{

    public CoordinateCorrector() {
        super();
    }

    /**
     * Writes the inherited fields directly; convert() reads them as the shifted point to invert.
     */
    public CoordinateCorrector(double lat, double lng) {
        latitude = lat;
        longitude = lng;
    }

    /**
     * 转换为实际的gps坐标并返回
     */
    public final ShiftedPoint convert() {
        double gglLatitude = this.latitude;
        double gglLongtitude = this.longitude;
        // initDelta sets the half-width of the search box. Input (39.9, 116.4) gives latitude
        // 39.89–39.91 and longitude 116.39–116.41, and each unconverged step halves both ranges.
        double initDelta = 0.01;
        double threshold = 0.000001;
        double minLat = gglLatitude - initDelta;
        double minLon = gglLongtitude - initDelta;
        double maxLat = gglLatitude + initDelta;
        double maxLon = gglLongtitude + initDelta;
        int i = 0;
        ShiftedPoint location = null;
        // 二分逼近：寻找偏移后与当前坐标一致的原始坐标
        while (i < 30) {
            double wgsLat = (minLat + maxLat) / 2.0;
            double wgsLon = (minLon + maxLon) / 2.0;
            location = new ShiftedPoint(wgsLat, wgsLon);
            GeoPoint convertResult;
            if (location.longitude < 72.004 || location.longitude > 137.8347
                    || location.latitude < 0.8293 || location.latitude > 55.8271) {
                // 国外坐标不做偏移
                convertResult = new CoordinateCorrector(location.latitude, location.longitude);
            } else {
                // The forward shift is computed from the candidate's offsets x and y from
                // longitude 105 and latitude 35, then scaled by a latitude-dependent factor into
                // degree offsets.
                double x = location.longitude - 105.0;
                double y = location.latitude - 35.0;
                double dlat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
                        + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                        + (20.0 * Math.sin(Math.PI * y) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                        + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320.0 * Math.sin(Math.PI * y / 30.0)) * 2.0 / 3.0;
                double dlon = y * (0.1 * x) + (300.0 + x + 2.0 * y + 0.1 * x * x) + 0.1 * Math.sqrt(Math.abs(x))
                        + (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
                        + (20.0 * Math.sin(Math.PI * x) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
                dlon = (Math.sin(x / 30.0 * Math.PI) * 300.0 + 150.0 * Math.sin(x / 12.0 * Math.PI)) * 2.0 / 3.0 + dlon;
                double radlat = location.latitude / 180.0 * Math.PI;
                double magic = Math.sin(radlat);
                magic = 1 - magic * (0.006693421622965943 * magic);
                double sqrtmagic = Math.sqrt(magic);
                dlat = dlat * 180.0 / (6.335552717000426E06 / (magic * sqrtmagic) * Math.PI);
                dlon = dlon * 180.0 / (Math.cos(radlat) * (6.378245E06 / sqrtmagic) * Math.PI);
                convertResult = new CoordinateCorrector(location.latitude + dlat, location.longitude + dlon);
            }
            double dLat = convertResult.latitude - gglLatitude;
            double dLon = convertResult.longitude - gglLongtitude;
            if (Math.abs(dLat) < threshold && Math.abs(dLon) < threshold) {
                break;
            }
            // An overshoot (dLat > 0) means the answer lies below the midpoint, so the upper bound
            // moves down. This relies on the shifted latitude rising with the candidate's latitude
            // inside the box, and longitude works the same way.
            if (dLat > 0) {
                maxLat = wgsLat;
            } else {
                minLat = wgsLat;
            }
            if (dLon > 0) {
                maxLon = wgsLon;
            } else {
                minLon = wgsLon;
            }
            i++;
        }
        // location is never null here, because the loop body runs at least once.
        return location;
    }
}
