package com.solviren.android.maps;

/**
 * Stand-in for part of the tile-map library (not served): told when an overlay is tapped.
 */
public interface OverlayTapListener {
    void onTap();
}
