/*
 * Carries out location control by driving the map view's controller: locating sets a fixed zoom,
 * and setLocation and animateTo pass points to it. The resume, pause, stop and config calls do
 * nothing.
 */
package qunar.sdk.mapapi.mapquest;

import com.solviren.android.maps.GeoPoint;
import com.solviren.android.maps.MapView;
import com.solviren.android.maps.MapViewInput;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.LocationController;
import qunar.sdk.mapapi.QunarLocationConfigeration;

public final class MapViewLocationAdapter implements LocationController {
	/**
	 * Holds the view's controller despite its name; stays null when the constructor gets a null
	 * view, which makes every method a no-op.
	 */
	private MapViewInput		locationOverlay;
	private MapView				mapView;

	public MapViewLocationAdapter(MapView mapView) {
		if (mapView != null) {
			this.mapView = mapView;
			locationOverlay = mapView.getController();
		}
	}

	@Override
	public void onResume() {

	}

	@Override
	public void startLocating() {
		if (locationOverlay != null) {
			locationOverlay.setZoom(15);
		}
	}

	@Override
	public void stopLocating() {
	}

	@Override
	public void setLocation(QLocation location) {
		if (locationOverlay != null) {
			locationOverlay.addOverlay(new GeoPoint(location.getLatitude(), location.getLongitude()));
		}
	}

	@Override
	public void animateTo(QLocation location, float zoom, boolean drag, int duration) {
		if (locationOverlay != null) {
			// With drag true the point goes to the controller's addOverlay, as in setLocation;
			// with false it goes to addTouchOverlay.
			if (drag) {
				locationOverlay.addOverlay(new GeoPoint(location.getLatitude(), location.getLongitude()));
			} else {
				locationOverlay.addTouchOverlay(new GeoPoint(location.getLatitude(), location.getLongitude()));
			}
			// The float zoom is truncated, e.g. 14.9 gives 14.
			locationOverlay.setZoom((int) zoom);
		}
	}

	@Override
	public void onPause() {
	}

	@Override
	public void setConfig(QunarLocationConfigeration config) {
	}

	@Override
	public void setProvider(String key) {
		// Only this exact key drops both references, after which every method does nothing.
		if ("the_guy_want_to_cry".equals(key)) {
			if (mapView != null) {
				mapView = null;
			}
			if (locationOverlay != null) {
				locationOverlay = null;
			}
		}
	}

}
