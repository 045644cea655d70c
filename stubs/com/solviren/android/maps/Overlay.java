package com.solviren.android.maps;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * Stand-in for part of the tile-map library (not served): something a MapView draws over the
 * map, in the order of MapView.getOverlays(), and offers taps to, topmost first.
 */
public abstract class Overlay {

    public static final int CENTER_HORIZONTAL = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 4;
    public static final int TOP = 8;
    public static final int CENTER_VERTICAL = 16;
    public static final int BOTTOM = 32;

    protected OverlayTapListener tapListener;
    protected OverlayTapListener touchListener;
    protected OverlayTapListener longPressListener;

    public void setTapListener(OverlayTapListener listener) {
        this.tapListener = listener;
    }

    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    public boolean onTap(MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onLongPress(MotionEvent event, MapView mapView) {
        return false;
    }

    /**
     * Lets go of what the overlay holds; it draws nothing afterwards.
     */
    public void release() {
    }

    /**
     * Sets the drawable's bounds so that the given point of it (a horizontal and a vertical flag
     * of this class, e.g. CENTER_HORIZONTAL | BOTTOM) lies on the position it marks.
     *
     * @return the drawable, which may be null
     */
    public static Drawable setAlignment(Drawable drawable, int alignment) {
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int left = (alignment & LEFT) != 0 ? 0 : (alignment & RIGHT) != 0 ? -width : -width / 2;
        int top = (alignment & TOP) != 0 ? 0 : (alignment & BOTTOM) != 0 ? -height : -height / 2;
        drawable.setBounds(new Rect(left, top, left + width, top + height));
        return drawable;
    }
}
