package com.solviren.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for part of the tile-map library (not served): a layer of markers. An item without an
 * image of its own is drawn with the default one. A tap on an item makes it the focused one and
 * tells the tap listener.
 */
public class ItemizedOverlay extends Overlay {
    private final Drawable defaultMarker;
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();
    private int lastFocusedIndex = -1;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = Overlay.setAlignment(defaultMarker, CENTER_HORIZONTAL | BOTTOM);
    }

    public void addItem(OverlayItem item) {
        items.add(item);
    }

    public void removeItem(OverlayItem item) {
        items.remove(item);
        lastFocusedIndex = -1;
    }

    public void clear() {
        items.clear();
        lastFocusedIndex = -1;
    }

    @Override
    public void release() {
        clear();
    }

    public int size() {
        return items.size();
    }

    public OverlayItem getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /**
     * @return the index of the item tapped last, or -1
     */
    public int getLastFocusedIndex() {
        return lastFocusedIndex;
    }

    /**
     * @return the box around all items, or null when there are none
     */
    public BoundingBox getBounds() {
        if (items.isEmpty()) {
            return null;
        }
        int north = Integer.MIN_VALUE;
        int south = Integer.MAX_VALUE;
        int east = Integer.MIN_VALUE;
        int west = Integer.MAX_VALUE;
        for (OverlayItem item : items) {
            GeoPoint p = item.getPoint();
            north = Math.max(north, p.getLatitudeE6());
            south = Math.min(south, p.getLatitudeE6());
            east = Math.max(east, p.getLongitudeE6());
            west = Math.min(west, p.getLongitudeE6());
        }
        return new BoundingBox(new GeoPoint(north, west), new GeoPoint(south, east));
    }

    private Drawable markerOf(OverlayItem item) {
        return item.getMarker() != null ? item.getMarker() : defaultMarker;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        Projection projection = mapView.getProjection();
        Point p = new Point();
        for (OverlayItem item : items) {
            Drawable marker = markerOf(item);
            if (marker != null) {
                projection.toPixels(item.getPoint(), p);
                canvas.save();
                canvas.translate(p.x, p.y);
                marker.draw(canvas);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(point, null);
        Point p = new Point();
        for (int i = items.size() - 1; i >= 0; i--) {
            Drawable marker = markerOf(items.get(i));
            if (marker != null) {
                projection.toPixels(items.get(i).getPoint(), p);
                Rect bounds = new Rect(marker.getBounds());
                bounds.offset(p.x, p.y);
                if (bounds.contains(tap.x, tap.y)) {
                    lastFocusedIndex = i;
                    if (tapListener != null) {
                        tapListener.onTap();
                    }
                    return true;
                }
            }
        }
        return false;
    }
}
