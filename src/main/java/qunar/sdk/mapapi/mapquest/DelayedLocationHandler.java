/*
 * Debounces map-center reports for MapQuestMap. onDrag sends message 65283, and handling it here
 * schedules 65289 after 100 ms; 65289 reads the map center and passes it to the location listener.
 * Each new drag cancels the queued report, so the listener hears only once drags pause.
 */
package qunar.sdk.mapapi.mapquest;

import android.os.Handler;
import android.os.Message;

import com.solviren.android.maps.GeoPoint;

import qunar.sdk.location.QLocation;

import java.lang.ref.WeakReference;

final class DelayedLocationHandler extends Handler {

	/**
	 * Weak, so queued messages do not keep the map alive; once it is collected, messages are
	 * ignored.
	 */
	private WeakReference<MapQuestMap>	mapRef;

	public DelayedLocationHandler(MapQuestMap map) {
		mapRef = null;
		this.mapRef = new WeakReference<MapQuestMap>(map);
	}

	@Override
	public final void handleMessage(Message msg) {
		MapQuestMap map = mapRef.get();
		if (map != null) {
			if (msg.what == 65283) {
				// debounce: report the center only after the map settles
				if (hasMessages(65283))
					removeMessages(65283);
				if (hasMessages(65289))
					removeMessages(65289);
				// Example: drags at 0, 50 and 120 ms reschedule the report to 100, 150 and 220 ms,
				// so only the one at 220 ms fires.
				sendEmptyMessageDelayed(65289, 100L);
			} else if (msg.what == 65289) {
				if (map != null && map.mapView != null && map.locationListener != null) {
					GeoPoint center = map.mapView.getMapCenter();
					QLocation location = new QLocation(center.getLatitude(), center.getLongitude());
					map.mapView.getZoomLevel();
					map.locationListener.onLocationChanged(location);
				}
			}
		}
	}
}
