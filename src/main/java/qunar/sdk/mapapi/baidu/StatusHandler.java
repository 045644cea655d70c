/*
 * Debounces camera-status reports for a MapController on the thread that created it. An execute
 * message cancels anything pending and schedules a change message 100 ms later. The change message
 * reads the map's current centre and passes it to the controller's location listener. The
 * controller is held weakly, so messages that arrive after it is collected are ignored.
 */
package qunar.sdk.mapapi.baidu;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;

import java.lang.ref.WeakReference;

import qunar.sdk.location.QLocation;

final class StatusHandler extends Handler {

    private static final int MSG_LOACTION_CHANGE_EXECUTE = 65283;

    private static final int MSG_LOACTION_CHANGE = 65289;
    private WeakReference<MapController> mapRef = null;

    public StatusHandler(MapController controller) {
        mapRef = new WeakReference<>(controller);
    }

    @Override
    public final void handleMessage(Message msg) {
        MapController controller = mapRef.get();
        if (controller != null) {
            if (msg.what == MSG_LOACTION_CHANGE_EXECUTE) {
                if (hasMessages(MSG_LOACTION_CHANGE_EXECUTE)) {
                    removeMessages(MSG_LOACTION_CHANGE_EXECUTE);
                }
                if (hasMessages(MSG_LOACTION_CHANGE)) {
                    removeMessages(MSG_LOACTION_CHANGE);
                }
                // Each execute message removes the change message posted by the one before it, so
                // only the last execute message in a burst leaves one standing.
                sendEmptyMessageDelayed(MSG_LOACTION_CHANGE, 100);
            } else if (msg.what == MSG_LOACTION_CHANGE) {
                // Reads the map's status at delivery time, so the report shows where the camera
                // stands after the burst.
                if (controller.baiduMap != null) {
                    MapStatus mapStatus = controller.baiduMap.getMapStatus();
                    LatLng tmd = mapStatus.target;
                    QLocation location = new QLocation(tmd.latitude, tmd.longitude);
                    float zoom = mapStatus.zoom;
                    controller.statusListener.onLocationChanged(location);
                }

            }
        }
    }
}
