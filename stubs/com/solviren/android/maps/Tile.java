package com.solviren.android.maps;

import android.graphics.Bitmap;

/**
 * Stand-in for part of the tile-map library (not served): one 256 px map tile, named by its zoom
 * level and column and row ("zoom/x/y", also its file name in the file cache), with the image once
 * it is loaded, and whether the map view shows it now.
 */
final class Tile {
    final int zoom;
    final int x;
    final int y;
    private volatile Bitmap bitmap;
    private volatile boolean visible = true;

    Tile(int zoom, int x, int y) {
        this.zoom = zoom;
        this.x = x;
        this.y = y;
    }

    String getKey() {
        return zoom + "/" + x + "/" + y;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    boolean isVisible() {
        return visible;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }
}
