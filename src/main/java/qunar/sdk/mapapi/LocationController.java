/*
 * Declares what a map's location layer must support: setting or animating to a location, starting
 * and stopping locating, configuration, and lifecycle pass-through.
 */
package qunar.sdk.mapapi;

import qunar.sdk.location.QLocation;

/**
 * Map location interface
 */
public interface LocationController {
    void setLocation(QLocation lct);

    void animateTo(QLocation location, float zoom, boolean resetLocationMode, int locationModeResID);

    void startLocating();

    @Deprecated
    void setProvider(String provider);

    void setConfig(QunarLocationConfigeration conf);

    void stopLocating();

    void onResume();

    void onPause();
}
