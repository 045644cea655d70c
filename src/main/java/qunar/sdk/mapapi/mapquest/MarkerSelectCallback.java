/*
 * Handles a tap on the marker overlay by rebuilding a QMarker from the focused item and passing it
 * to the map's marker listener. The tap also sets the map to ignore the next long press.
 */
package qunar.sdk.mapapi.mapquest;

import android.os.Bundle;

import com.solviren.android.maps.GeoPoint;
import com.solviren.android.maps.OverlayItem;
import com.solviren.android.maps.OverlayTapListener;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.entity.QMarker;

final class MarkerSelectCallback implements OverlayTapListener {
    private final MapQuestMap	map;

    MarkerSelectCallback(MapQuestMap map) {
        this.map = map;
    }

    @Override
    public final void onTap() {
        // Set before any check, so even a tap that finds no item swallows the next onLongPress.
        map.suppressLongClick = true;
        int id;
        // A negative index means no item has focus, and nothing is reported.
        if ((id = map.markerOverlay.getLastFocusedIndex()) >= 0) {
            OverlayItem item = map.markerOverlay.getItem(id);
            if (map.markerClickListener != null && map.mapView != null && item != null) {
                Bundle data = item.getData();
                GeoPoint loc = item.getPoint();
                QLocation location = new QLocation(loc.getLatitude(), loc.getLongitude());
                // The listener gets a new QMarker holding only the item's position, extra-info
                // bundle and item, not the object given to addMarkers.
                QMarker marker = new QMarker();
                marker.position = location;
                marker.setExtraInfo(data);
                marker.setDrawn(item);
                map.markerClickListener.onMarkerClick(marker);
            }
        }
    }
}
