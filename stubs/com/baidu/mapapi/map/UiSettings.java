package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK (not served): which gestures the map takes; plain state, since
 * the stand-in map takes no gestures.
 */
public class UiSettings {
    private boolean overlookingGesturesEnabled;
    private boolean rotateGesturesEnabled;

    UiSettings(BaiduMapOptions options) {
        overlookingGesturesEnabled = options.overlookingGesturesEnabled;
        rotateGesturesEnabled = options.rotateGesturesEnabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGesturesEnabled = enabled;
    }

    public boolean isOverlookingGesturesEnabled() {
        return overlookingGesturesEnabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public boolean isRotateGesturesEnabled() {
        return rotateGesturesEnabled;
    }
}
