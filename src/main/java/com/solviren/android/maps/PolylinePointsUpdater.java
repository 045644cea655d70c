package com.solviren.android.maps;

import android.graphics.Point;

/**
 * Posted to the UI thread: converts every point to screen coordinates for the current projection,
 * then asks the simplifier to run.
 */
final class PolylinePointsUpdater implements Runnable {
	final PolylineOverlay overlay;
	Projection projection;

	PolylinePointsUpdater(PolylineOverlay anOverlay, Projection aProjection) {
		overlay = anOverlay;
		projection = aProjection;
	}

	@Override
	public void run() {
		// send a message to process the simplification routine
		if (overlay.simplifyEnabled) {
			// add some points if required
			int currentCount = overlay.points.size();
			// The list only grows, and its Point objects are reused; entries past currentCount are
			// never read.
			overlay.screenPoints.ensureCapacity(currentCount);
			int pixelPoints = overlay.screenPoints.size();
			if (pixelPoints < currentCount) {
				for (; pixelPoints < currentCount; pixelPoints++) {
					overlay.screenPoints.add(new Point());
				}
			}

			// transform the current points to screen coords
			for (int on = 0; on < currentCount; on++) {
				Point point = overlay.screenPoints.get(on);
				GeoPoint geopoint = overlay.points.get(on);
				projection.toPixels(geopoint, point);
			}

			// update simplifier coords and trigger recalc
			overlay.simplifierHandler.sendEmptyMessage(0);
		}
	}
}
