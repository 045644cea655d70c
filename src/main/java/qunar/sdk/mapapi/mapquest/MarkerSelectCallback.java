package qunar.sdk.mapapi.mapquest;

import android.os.Bundle;

import com.solviren.android.maps.ba;
import com.solviren.android.maps.be;
import com.solviren.android.maps.q;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.entity.QMarker;

/**
 * Handles taps on the marker overlay by rebuilding a QMarker from the tapped item and passing it
 * to the marker click listener.
 */
final class MarkerSelectCallback implements ba {
    private final MapQuestMap	map;

    MarkerSelectCallback(MapQuestMap map) {
        this.map = map;
    }

    @Override
    public final void a() {
        // Set even when no item is selected, so the long click that may follow a tap is ignored.
        map.suppressLongClick = true;
        int id;
        // A negative index means no item is selected, and nothing is reported.
        if ((id = map.markerOverlay.f()) >= 0) {
            be item = map.markerOverlay.c(id);
            if (map.markerClickListener != null && map.mapView != null && item != null) {
                Bundle data = item.b();
                q loc = item.a();
                QLocation location = new QLocation(loc.b(), loc.d());
                QMarker marker = new QMarker();
                marker.position = location;
                marker.a(data);
                marker.a(item);
                map.markerClickListener.onMarkerClick(marker);
            }
        }
    }
}
