package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu search service (not served): hears the answers of a GeoCoder.
 */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
