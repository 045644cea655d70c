package qunar.sdk.mapapi.listener;

import qunar.sdk.location.QLocation;

/**
 * Called with the map centre once the map has stopped moving.
 */
public interface LocationListener {
    /**
     * Receives the centre of the map, not the device's own position.
     */
    void onLocationChanged(QLocation location);
}
