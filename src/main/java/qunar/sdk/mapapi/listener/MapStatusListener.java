package qunar.sdk.mapapi.listener;

import qunar.sdk.mapapi.entity.QMarker;

/**
 * Called when a marker is tapped, with a QMarker rebuilt from the tapped marker's position and extras.
 */
public interface MapStatusListener {
    /**
     * The marker is a new object, not the one added, so match it by position or extras.
     */
    void onMarkerClick(QMarker marker);
}
