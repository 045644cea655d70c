/*
 * Moves the camera and sets location-display options on the Baidu map owned by a MapController. It
 * reads that map once at construction and shares the controller's pending-task list and load flag.
 * A setLocation call made before the map loads is therefore queued with the controller's own
 * deferred work and replayed by its onMapLoaded. Map calls are skipped while the map reference is
 * null.
 */
package qunar.sdk.mapapi.baidu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.QunarLocationConfigeration;

public final class LocationController implements qunar.sdk.mapapi.LocationController {

    /**
     * Captured from the controller at construction; later changes to the controller's own map
     * field do not reach this copy.
     */
    private BaiduMap baiduMap;
    private MapController mapController;

    public LocationController(MapController mapController) {
        this.mapController = mapController;
        baiduMap = mapController.getBaiduMap();
    }

    @Override
    public final void setLocation(QLocation location) {
        if (location != null) {
            List<PendingTask> pendingTaskList = mapController.getPendingTasks();
            // The load check and the insert both happen under the list's lock, which onMapLoaded
            // also takes to drain it, so a move queued during loading is picked up by that drain.
            synchronized (pendingTaskList) {
                if (mapController.isMapLoaded()) {
                    // A loaded map animates over 300 ms, the same duration PendingLocationMove
                    // uses when it replays a queued move.
                    moveCamera(location, true, 300);
                } else {
                    pendingTaskList.add(new PendingLocationMove(this, location));
                }
            }
        }

    }


    /**
     * Recentres on the location at the current zoom level. Animated moves take duration
     * milliseconds; otherwise the camera jumps. location must not be null.
     */
    final void moveCamera(QLocation location, boolean animated, int duration) {
        if (baiduMap != null) {
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(
                    new LatLng(location.getLatitude(), location.getLongitude()));
            if (animated) {
                baiduMap.animateMapStatus(mapStatusUpdate, duration);
            } else {
                baiduMap.setMapStatus(mapStatusUpdate);
            }
        }

    }

    /**
     * Like moveCamera but also sets the zoom level; it is not deferred, so it acts on the map even
     * before loading.
     */
    @Override
    public final void animateTo(QLocation location, float zoom, boolean animated, int duration) {
        if (location != null && baiduMap != null) {
            if (baiduMap != null) {
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location.getLongitude()), zoom);
                if (animated) {
                    baiduMap.animateMapStatus(mapStatusUpdate, duration);
                } else {
                    baiduMap.setMapStatus(mapStatusUpdate);
                }
            }
        }
    }

    @Override
    public final void startLocating() {
        if (baiduMap != null) {
            // Zooms to level 15 around the current centre over 300 ms without moving to any
            // location.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
            baiduMap.animateMapStatus(mapStatusUpdate, 300);

        }
    }

    @Override
    public final void stopLocating() {
        if (baiduMap != null) {
            UiSettings uiSettings = baiduMap.getUiSettings();
            uiSettings.setOverlookingGesturesEnabled(false);
        }
    }

    @Override
    public final void onResume() {
        if (baiduMap != null) {
            UiSettings uiSettings = baiduMap.getUiSettings();
            uiSettings.setRotateGesturesEnabled(false);
        }
    }

    @Override
    public final void onPause() {
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Maps the SDK's mode onto Baidu's LocationMode, with any other value falling back to NORMAL.
     * The direction flag is set to true and no custom icon is supplied.
     */
    @Override
    public final void setConfig(QunarLocationConfigeration config) {
        if (baiduMap != null) {
            LocationMode tmp;
            switch (config) {
                case COMPASS:
                    tmp = LocationMode.COMPASS;
                    break;
                case NORMAL:
                    tmp = LocationMode.NORMAL;
                    break;
                case FOLLOWING:
                    tmp = LocationMode.FOLLOWING;
                    break;
                default:
                    tmp = LocationMode.NORMAL;
                    break;
            }
            MyLocationConfiguration configuration = new MyLocationConfiguration(tmp, true, null);
            baiduMap.setMyLocationConfigeration(configuration);
        }

    }

    /**
     * Only the exact provider name tested below has any effect: it drops the map reference, after
     * which the camera and setting calls here do nothing.
     */
    @Override
    @Deprecated
    public final void setProvider(String providerName) {

        if ("the_guy_want_to_cry".equals(providerName)) {
            if (baiduMap != null) {
                baiduMap = null;
            }
        }
    }
}
