package com.solviren.android.maps;

import android.graphics.Point;

/**
 * Stand-in for part of the tile-map library (not served): turns positions into pixels of a map
 * view and back, with a spherical Mercator projection of 256 px per world at zoom 0, scaled by
 * the view's pinch scale.
 */
public class Projection {
    private final MapView mapView;

    public Projection(MapView mapView) {
        this.mapView = mapView;
    }

    private double worldSize() {
        return 256 * Math.pow(2, mapView.zoomLevel) * mapView.scale;
    }

    static double worldX(double longitude) {
        return (longitude + 180) / 360;
    }

    static double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /**
     * @param reuse a point to fill, or null for a new one
     */
    public Point toPixels(GeoPoint point, Point reuse) {
        Point out = reuse != null ? reuse : new Point();
        GeoPoint center = mapView.mapCenter;
        double size = worldSize();
        out.x = (int) Math.round(mapView.getWidth() / 2.0
                + (worldX(point.getLongitude()) - worldX(center.getLongitude())) * size);
        out.y = (int) Math.round(mapView.getHeight() / 2.0
                + (worldY(point.getLatitude()) - worldY(center.getLatitude())) * size);
        return out;
    }

    public GeoPoint fromPixels(int x, int y) {
        GeoPoint center = mapView.mapCenter;
        double size = worldSize();
        double wx = worldX(center.getLongitude()) + (x - mapView.getWidth() / 2.0) / size;
        double wy = worldY(center.getLatitude()) + (y - mapView.getHeight() / 2.0) / size;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new GeoPoint(latitude, wx * 360 - 180);
    }
}
