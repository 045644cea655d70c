/*
 * Turns zoom, move-to-point and fling requests on a MapView into queued animations: zooms become
 * new MapZoomRequest objects, while moves and flings reconfigure the one FlingController held here
 * and re-add it to the map's animation queue.
 */
package com.solviren.android.maps;

import android.graphics.Point;

final class MapOverlayController {
	private MapView mapView = null;
	FlingController pathOverlay;

	public MapOverlayController(MapView aMapView) {
		mapView = aMapView;
		pathOverlay = new FlingController(aMapView);
	}

	public final void scheduleZoom(int aFromZoom, int aToZoom, float aDuration, Point aPoint1, boolean aFlag) {
		if (aFlag && (aFromZoom < aToZoom)) {
			int x = aPoint1.x;
			int y = aPoint1.y;
			for (Object overlay : mapView.getOverlays()) {
			}
		}
		mapView.addAnimation(new MapZoomRequest(mapView, aFromZoom, aToZoom, aDuration, aPoint1));
	}

	public final void setPathPoints(GeoPoint aLocation) {
		if ((null != aLocation) && (null != aLocation)) {
			pathOverlay.animateTo(aLocation);
			// Removes any callback left on the shared animator from an earlier request before it
			// is queued again.
			pathOverlay.clearCallback();
			mapView.addAnimation(pathOverlay);
		}
	}

	public final void panBy(Point aPoint1, float aDuration, float aStartSpeed) {
		pathOverlay.fling(aPoint1, aDuration, aStartSpeed);
		mapView.addAnimation(pathOverlay);
	}
}
