/*
 * Forwards zoom button presses to the MapView's controller, calling zoomInAtCenter or
 * zoomOutAtCenter according to the button pressed; changes in the buttons' visibility are ignored.
 */
package com.solviren.android.maps;

import android.widget.ZoomButtonsController;

/**
 * Listener for map zoom events
 */
final class MapZoomListener implements ZoomButtonsController.OnZoomListener {
    final MapView mapView;

    MapZoomListener(MapView mView) {
        this.mapView = mView;
    }

    @Override
    public final void onZoom(boolean zoomIn) {
        if (zoomIn) {
            mapView.controller.zoomInAtCenter();
        } else {
            mapView.controller.zoomOutAtCenter();
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible) {
        // nop
    }
}
