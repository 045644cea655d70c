package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu geocoding service (a server, not served). Nothing in the app sends it a
 * query, so it only keeps its listener until it is destroyed.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        listener = null;
    }
}
