/*
 * Declares map setup through a MapReadyListener and an initialize call.
 */
package qunar.sdk.mapapi;

import qunar.sdk.mapapi.listener.MapReadyListener;

/**
 * Map initialization API
 */
public interface MapInitializer {
    void setListener(MapReadyListener listener);

    void initialize();
}
