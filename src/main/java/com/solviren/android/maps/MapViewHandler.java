/*
 * Applies view updates posted as messages to a MapView, reading and writing its zoom, center and
 * scale fields directly; all work stops once the view is flagged destroyed. Codes 61, 31459, 23
 * and 33 recompute the view before redrawing, 21 and 22 only redraw, and 11 turns a pending scale
 * into a zoom level.
 */
package com.solviren.android.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Message;

final class MapViewHandler extends Handler {

    final MapView mapView;

    public MapViewHandler(MapView mView) {
        this.mapView = mView;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (mapView.destroyed) {
            // the MapView is being destroyed
            return;
        }

        switch (msg.what) {
            case 61:
                mapView.recalculate();
                mapView.postInvalidate(); // a request to be queued into the UI Thread
                break;
            case 31459:
                mapView.recalculate();
                mapView.postInvalidate();
                break;
            case 11:
                if (mapView.scale != 1f) {
                    // Before the first code 11 message, zoomAdjusted is false, so the target stays
                    // the current level; after that, the scale's zoom offset is added and the sum
                    // is rounded.
                    int nextZoom = !mapView.zoomAdjusted ? mapView.zoomLevel : (int)Math.round(mapView.zoomLevel + GeoUtils.zoomOffset(mapView.scale));
                    if (MapView.isValidZoomLevel(nextZoom)) {
                        final int oldZoom = mapView.zoomLevel;
                        if (mapView.focusPixel.x != mapView.centerPoint.x || mapView.focusPixel.y != mapView.centerPoint.y) {
                            mapView.zoomLevel = nextZoom;
                            mapView.mapCenter = mapView.getProjection().fromPixels(mapView.focusPixel.x, mapView.focusPixel.y);

                            // mirror the focus point around the center
                            Point p2 = new Point(2 * mapView.centerPoint.x - mapView.focusPixel.x, 2 * mapView.centerPoint.y - mapView.focusPixel.y);
                            mapView.mapCenter = mapView.getProjection().fromPixels(p2.x, p2.y);

                        }
                        // Without a prior adjustment, the level drops by the rounded offset;
                        // otherwise the temporary nextZoom set above is undone.
                        mapView.zoomLevel = !mapView.zoomAdjusted ? (int)Math.round(mapView.zoomLevel - GeoUtils.zoomOffset(mapView.scale)) : oldZoom;
                    }
                }
                mapView.zoomAdjusted = true;
                break;


            case 21:
            case 22:
                mapView.requestRedraw();
                break;
            case 23:
            case 33:
                mapView.recalculate();
                mapView.requestRedraw();
                break;
        }
    }
}
