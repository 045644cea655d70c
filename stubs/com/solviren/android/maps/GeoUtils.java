package com.solviren.android.maps;

import android.graphics.Rect;
import android.os.Handler;

/**
 * Stand-in for part of the tile-map library (not served): small geometry and thread helpers.
 */
final class GeoUtils {

    private GeoUtils() {
    }

    /**
     * @return the zoom levels a pinch scale amounts to: 2 is one level in, 0.5 one level out
     */
    static double zoomOffset(float scale) {
        return Math.log(scale) / Math.log(2);
    }

    static boolean isOnHandlerThread(Handler handler) {
        return handler.getLooper().getThread() == Thread.currentThread();
    }

    /**
     * @return the box of positions that the pixel rectangle of the view covers
     */
    static BoundingBox screenBounds(Rect rect, MapView mapView) {
        Projection projection = mapView.getProjection();
        return new BoundingBox(projection.fromPixels(rect.left, rect.top), projection.fromPixels(rect.right, rect.bottom));
    }

    static double distance(int x1, int y1, int x2, int y2) {
        return Math.hypot(x2 - x1, y2 - y1);
    }
}
