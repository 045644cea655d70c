package com.solviren.android.maps;

/**
 * Stand-in for part of the tile-map library (not served): carries out the moves and zooms a
 * MapViewInput asks for, at once.
 */
final class TouchDispatcher {
    private final MapViewInput input;
    private final MapView mapView;

    TouchDispatcher(MapViewInput input, MapView mapView) {
        this.input = input;
        this.mapView = mapView;
    }

    void moveTo(GeoPoint point) {
        if (point != null) {
            mapView.moveTo(point);
        }
    }

    void setZoom(int zoom) {
        mapView.zoomTo(zoom);
    }

    /**
     * Centres the box and takes the largest zoom at which it fits in the view.
     */
    void zoomToSpan(BoundingBox box) {
        if (box == null) {
            return;
        }
        int width = mapView.getWidth() > 0 ? mapView.getWidth() : 480;
        int height = mapView.getHeight() > 0 ? mapView.getHeight() : 800;
        double spanX = Math.max(Math.abs(Projection.worldX(box.lowerRight.getLongitude())
                - Projection.worldX(box.upperLeft.getLongitude())), 1e-9);
        double spanY = Math.max(Math.abs(Projection.worldY(box.lowerRight.getLatitude())
                - Projection.worldY(box.upperLeft.getLatitude())), 1e-9);
        double fit = Math.min(width * 0.9 / (spanX * 256), height * 0.9 / (spanY * 256));
        mapView.moveTo(box.getCenter());
        mapView.zoomTo((int) Math.floor(Math.log(fit) / Math.log(2)));
    }
}
