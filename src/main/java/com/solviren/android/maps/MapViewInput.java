package com.solviren.android.maps;

import android.graphics.Point;
import android.view.KeyEvent;
import android.view.View;

public final class MapViewInput implements View.OnKeyListener {

    private MapOverlayController overlayController; // animates the MapView
    private MapView mapView;              // the mapView that's using this controller
    private TouchDispatcher touchDispatcher;

    /**
     * Package private constructor used by {@link MapView}.
     */
    MapViewInput(MapView parent) {
        this.mapView = parent;
        this.overlayController = new MapOverlayController(mapView);
        this.touchDispatcher = new TouchDispatcher(this, mapView);
    }

    /**
     * Passes the bounding box on to the touch dispatcher.
     *
     * @param box the bounding box to show
     */
    public final void setGestureListener(BoundingBox box) {
        touchDispatcher.zoomToSpan(box);
    }


    /**
     * Passes the location on to the overlay controller.
     *
     * @param geoPoint the location to use
     */
    public final void addOverlay(GeoPoint geoPoint) {
        overlayController.setPathPoints(geoPoint);
    }

    /**
     * Moves the map to the given location through the touch dispatcher.
     *
     * @param geoPoint the location to move to
     */
    public final void addTouchOverlay(GeoPoint geoPoint) {
        touchDispatcher.moveTo(geoPoint);
    }

    /**
     * Move the view by an amount in pixels.
     *
     * @param x horizontal offset in pixels
     * @param y vertical offset in pixels
     */
    public final void panBy(int x, int y) {
        // The offset is added to the current center pixel, so the point under that pixel becomes
        // the new center; positive x and y move the view right and down.
        Projection cont = mapView.getProjection();
        GeoPoint p = cont.fromPixels(((mapView.getCenterPixel().x + x)), (mapView.getCenterPixel().y + y));
        touchDispatcher.moveTo(p);
    }

    /**
     * Sets the zoom level through the touch dispatcher.
     *
     * @param z the zoom level
     */
    public final void setZoom(int z) {
        touchDispatcher.setZoom(z);
    }

    /**
     * Make the map stop animation now. You'll be left where you are now.
     */
    public final void stopAnimation() {
        overlayController.pathOverlay.cancel(false);
    }

    public final boolean zoomInAtCenter() {
        return zoomInAt(mapView.getCenterPixel().x, mapView.getCenterPixel().y);
    }

    public final boolean zoomInAt(int x, int y) {
        // Converts the view's zoom into the level the scaled pixels currently show, so an
        // in-progress scale is taken into account before scheduling.
        int pixelZoom = (int) Math.round(mapView.getZoomLevel() - GeoUtils.zoomOffset(mapView.scale));
        Point pxCoords = new Point(x, y);
        // Only schedules when one level up is valid; otherwise nothing is animated and false tells
        // the caller the zoom was refused.
        if (MapView.isValidZoomLevel(mapView.getZoomLevel() + 1)) {
            overlayController.scheduleZoom(pixelZoom, mapView.getZoomLevel() + 1, mapView.scale, pxCoords, false);
            return true;
        }
        return false;
    }

    public final boolean zoomOutAtCenter() {
        return zoomOutAt(mapView.getCenterPixel().x, mapView.getCenterPixel().y);
    }

    public final boolean zoomOutAt(int x, int y) {
        int pixelZoom = (int) Math.round(mapView.getZoomLevel() - GeoUtils.zoomOffset(mapView.scale));
        Point pxCoords = new Point(x, y);
        // Same check one level down, so zooming out at the lowest valid level returns false and
        // leaves the map unchanged.
        if (MapView.isValidZoomLevel(mapView.getZoomLevel() - 1)) {
            overlayController.scheduleZoom(pixelZoom, mapView.getZoomLevel() - 1, mapView.scale, pxCoords, false);
            return true;
        }
        return false;
    }

    /**
     * Returning false lets the view pass every key event on to other handlers.
     */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
        // key events are not handled
        return false;
    }

    /**
     * @return the controller that animates the MapView
     */
    final MapOverlayController getAnimator() {
        return overlayController;
    }

    /**
     * Cut references to avoid memory leaks.
     */
    final void release() {
        // The touch dispatcher is kept, so calls that reach it after release still run; overlay
        // and zoom calls will fail on the cleared fields.
        this.overlayController = null;
        this.mapView = null;
    }
}
