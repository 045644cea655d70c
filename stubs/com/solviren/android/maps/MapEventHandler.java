package com.solviren.android.maps;

import android.graphics.Point;

/**
 * Stand-in for part of the tile-map library (not served): hears what happens to a MapView.
 * The stand-in view tells onMapLoaded once it is first attached, onMoveStart / onMapChanged /
 * onMoveEnd around each move of the centre (onDrag while a move animates), onZoomStart /
 * onMapChanged / onZoomEnd around each zoom, onTap for a tap that no overlay took and
 * onLongPress for a long press. The other events come from input the stand-in does not take.
 * Every event does nothing unless the handler overrides it.
 */
public interface MapEventHandler {

    default void onMapChanged(MapView mapView) {
    }

    default void onScroll(Point scrollVector) {
    }

    default void onIdle() {
    }

    default void onZoomStart() {
    }

    default void onZoomEnd() {
    }

    default void onMoveStart() {
    }

    default void onMoveEnd() {
    }

    default void onMapLoaded() {
    }

    default void onTap() {
    }

    default void onLongPress(Point point) {
    }

    default void onDrag() {
    }

    default void onDragStart() {
    }

    default void onDragStop() {
    }

    default void onDoubleTap() {
    }

    default void onSingleTapConfirmed(Point point) {
    }

    default void updateView() {
    }

    default void updateTiles(MapView mapView) {
    }
}
