/*
 * Adapts map events to the polyline overlay; onMapChanged is the only callback that acts, and the
 * rest are empty.
 */
package com.solviren.android.maps;

import android.graphics.Point;

/**
 * A view listener provides an easy way to be notified of map events.
 * 
 */
final class PolylineViewListener implements MapEventHandler {
	final PolylineOverlay overlay;
	PolylineViewListener(PolylineOverlay anOverlay) {
		overlay = anOverlay;
	}

	@Override
	public void onMapChanged(MapView aMapView) {
		// Drops any pending simplify request and posts a reprojection with the new projection,
		// which then sends a fresh request.
		if (overlay.simplifyEnabled && overlay.simplifierHandler != null) {
			overlay.simplifierHandler.removeMessages(0);
			aMapView.post(new PolylinePointsUpdater(overlay, aMapView.getProjection()));
		}
	}

	@Override
	public void onScroll(Point aScrollVector) {

	}

	@Override
	public void onIdle() {
	}

	@Override
	public void onZoomStart() {

	}

	@Override
	public void onZoomEnd() {

	}
	
	@Override
	public void onMoveStart() {
	}

	@Override
	public void onMoveEnd() {
	}
}
