package com.solviren.android.maps;

import android.graphics.Point;

/**
 * Stand-in for part of the tile-map library (not served): a zoom from one level to another,
 * which the stand-in view takes in one step.
 */
final class MapZoomRequest extends DeferredTask {
    private final int toZoom;

    MapZoomRequest(MapView mapView, int fromZoom, int toZoom, float duration, Point focus) {
        super(mapView);
        this.toZoom = toZoom;
    }

    @Override
    boolean checkDone() {
        return false;
    }

    @Override
    void onBegin() {
    }

    @Override
    void onFinish() {
        mapView.zoomTo(toZoom);
    }
}
