package qunar.sdk.mapapi.listener;

import qunar.sdk.location.QLocation;

/**
 * Called with the result of a reverse geocoding; on failure location is null and address empty.
 */
public interface MapReadyListener {
    /**
     * Check success before using location; on failure address is empty, not null.
     */
    void onGetReverseGeoCodeResult(boolean success, QLocation location, String address);
}
