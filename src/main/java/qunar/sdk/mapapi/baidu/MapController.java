/*
 * Adapts a Baidu map to the SDK's map controller. Baidu click, long-click, marker and
 * camera-status callbacks become QLocation and QMarker events for the SDK listeners, and markers
 * and info windows are drawn from SDK objects. Work that needs a loaded map (drawing markers,
 * centring, fitting bounds, my-location updates) runs at once when mapLoaded is set; otherwise it
 * is wrapped in a PendingTask and queued, and onMapLoaded replays the queue in order and clears
 * it. The queue list is also the lock for each check-then-queue step, and LocationController
 * shares it. Camera-status changes reach the location listener through StatusHandler, which merges
 * a burst into one delayed report.
 */
package qunar.sdk.mapapi.baidu;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMyLocationClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.MarkerHolder;
import qunar.sdk.mapapi.QunarMapType;
import qunar.sdk.mapapi.entity.QMarker;
import qunar.sdk.mapapi.listener.LocationListener;
import qunar.sdk.mapapi.listener.MapClickListener;
import qunar.sdk.mapapi.listener.MapLoadedListener;
import qunar.sdk.mapapi.listener.MapLongClickListener;
import qunar.sdk.mapapi.listener.MapStatusListener;
import qunar.sdk.mapapi.utils.MarkerBitmaps;

public final class MapController implements BaiduMap.OnMapClickListener, OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener, OnMyLocationClickListener, BaiduMap.OnMapLongClickListener,
        BaiduMap.OnMapLoadedCallback, qunar.sdk.mapapi.MapController {

    /**
     * Package-visible so StatusHandler can read the live map status. clearOverlays sets it to
     * null, after which the null checks turn most calls into no-ops.
     */
    BaiduMap baiduMap;
    private MapClickListener clickListener;
    private MapLongClickListener longClickListener;
    /**
     * Despite its name, holds a MapStatusListener; the only place it is used is onMarkerClick.
     */
    private MapStatusListener markerClickListener;
    private MapLoadedListener loadedListener;
    /**
     * Package-visible so StatusHandler can send delayed camera reports to it.
     */
    LocationListener statusListener;

    /**
     * Bitmap rendered from the latest info-window view. A successful addOverlay replaces it, and
     * onResume and clearOverlays recycle it.
     */
    private BitmapDescriptor iconDescriptor;
    /**
     * Set by onMapLoaded; decides whether map work runs now or goes into pendingTasks.
     */
    private boolean mapLoaded = false;
    private List<QMarker> markers = new ArrayList<>();
    /**
     * Deferred work in the order it was queued. It is also the monitor held for every check of
     * mapLoaded that is followed by an insert.
     */
    private List<PendingTask> pendingTasks = new LinkedList<>();
    /**
     * Created in setLocationListener before that method registers for status changes. It therefore
     * exists whenever a status callback arrives, even though those callbacks use it without a null
     * check.
     */
    private StatusHandler statusHandler = null;

    /**
     * When set, adding two or more markers also animates the camera to show all of them.
     */
    private boolean fitBounds = true;

    /**
     * Registering for the load callback here lets the queue drain as soon as Baidu reports the map
     * ready; with a null map no callback is registered.
     */
    public MapController(final BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        if (baiduMap != null) {
            baiduMap.setOnMapLoadedCallback(this);
        }
    }

    public final BaiduMap getBaiduMap() {
        return this.baiduMap;
    }

    /**
     * Exposed so LocationController can queue into, and lock on, the same list.
     */
    public final List<PendingTask> getPendingTasks() {
        return pendingTasks;
    }

    /**
     * A null listener or a null map leaves any earlier registration in place. Otherwise this
     * object becomes Baidu's click listener and forwards each click to the given one.
     */
    @Override
    public final void setMapEventListener(MapClickListener mapClickListener) {
        if (mapClickListener != null) {
            if (baiduMap != null) {
                if (baiduMap != null) {
                    this.clickListener = mapClickListener;
                    baiduMap.setOnMapClickListener(this);
                }
            }
        }
    }

    @Override
    public final void setMapLongClickListener(final MapLongClickListener mapLongClickListener) {
        if (mapLongClickListener != null) {
            if (baiduMap != null) {
                if (baiduMap != null) {
                    this.longClickListener = mapLongClickListener;
                    baiduMap.setOnMapLongClickListener(this);
                }
            }
        }
    }

    /**
     * Only stores the listener, because the load callback was already registered in the
     * constructor; a listener set after loading is not called for that load.
     */
    @Override
    public final void setMapLoadedListener(MapLoadedListener listener) {
        if (listener != null) {
            if (baiduMap != null) {
                if (baiduMap != null) {
                    this.loadedListener = listener;
                }
            }
        }
    }

    @Override
    public final void setMapStatusListener(MapStatusListener listener) {
        if (listener != null) {
            if (baiduMap != null) {
                if (baiduMap != null) {
                    this.markerClickListener = listener;
                    baiduMap.setOnMarkerClickListener(this);
                }
            }
        }
    }

    /**
     * The handler is built before the status registration so it exists for the first callback;
     * calling this again replaces the handler.
     */
    @Override
    public final void setLocationListener(LocationListener listener) {
        if (listener != null) {
            if (baiduMap != null && baiduMap != null) {
                statusHandler = new StatusHandler(this);
                this.statusListener = listener;
                baiduMap.setOnMapStatusChangeListener(this);
            }
        }
    }

    /**
     * Carries Baidu's latitude and longitude over unchanged into a QLocation.
     */
    @Override
    public final void onMapClick(LatLng latLng) {
        if (clickListener != null) {
            if (baiduMap != null) {
                if (baiduMap != null) {
                    QLocation location = new QLocation(latLng.latitude, latLng.longitude);
                    clickListener.onMapClick(location);

                }
            }
        }
    }

    /**
     * Returning false leaves point-of-interest clicks unhandled here.
     */
    @Override
    public final boolean onMapPoiClick(MapPoi mapPoi) {  //点击兴趣点处理的代码

        return false;
    }


    @Override
    public final void onMapLongClick(LatLng latLng) {
        if (longClickListener != null) {
            if (baiduMap != null) {
                if (baiduMap != null) {
                    QLocation location = new QLocation(latLng.latitude, latLng.longitude);
                    longClickListener.onMapLongClick(location);
                }
            }
        }
    }

    /**
     * Builds a new QMarker that carries only the clicked position and the extra-info Bundle set in
     * drawMarker, so listeners tell markers apart by those extras. Returns true, reporting the
     * click handled, only when a listener received it.
     */
    @Override
    public final boolean onMarkerClick(Marker marker) {
        boolean flag = false;
        if (markerClickListener != null) {
            if (baiduMap != null) {
                if (baiduMap != null) {
                    if (marker != null) {
                        Bundle bundle = marker.getExtraInfo();

                        LatLng latLng = marker.getPosition();
                        QLocation location = new QLocation(latLng.latitude, latLng.longitude);
                        QMarker qmarker = new QMarker();
                        qmarker.position = location;
                        qmarker.setExtraInfo(bundle);
                        markerClickListener.onMarkerClick(qmarker);
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    @Override
    public final boolean onMyLocationClick() {
        return false;
    }

    /**
     * A marker whose MarkerBitmaps conversion yields no descriptor is neither drawn nor queued.
     */
    @Override
    public final void addMarker(QMarker marker) {

        if (marker != null) {
            BitmapDescriptor bitmapDescriptor = MarkerBitmaps.toBitmapDescriptor(marker);
            if (bitmapDescriptor != null) {
                addMarkerWhenReady(marker, bitmapDescriptor);
            }
        }
    }

    /**
     * 地图可用时绘制
     */
    private void addMarkerWhenReady(QMarker marker, BitmapDescriptor descriptor) {
        // Checking mapLoaded and inserting under the same lock means a marker that misses the
        // loaded state is already in the list when onMapLoaded drains it.
        if (marker != null && descriptor != null) {
            synchronized (pendingTasks) {
                if (mapLoaded) {
                    drawMarker(marker, descriptor);
                } else {
                    PendingMarkerDraw pendingDraw = new PendingMarkerDraw(this, marker, descriptor);
                    pendingTasks.add(pendingDraw);
                }
            }
        }
    }

    /**
     * Copies anchor, extra info, perspective, position, rotation, title, visibility and z-index
     * from the QMarker into MarkerOptions. The position must not be null because it is read before
     * the map check.
     */
    final void drawMarker(QMarker marker, BitmapDescriptor descriptor) {
        QLocation location = marker.position;
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        MarkerOptions overlayOptions = new MarkerOptions().anchor(marker.getAnchorX(), marker.getAnchorY())
                .extraInfo(marker.getExtraInfo()).perspective(marker.isPerspective()).position(latLng).rotate(marker.getRotate())
                .title(marker.getTitle()).visible(marker.isVisible()).icon(descriptor).zIndex(marker.getZIndex());
        if (baiduMap != null) {
            // The returned overlay, the descriptor and the map type are stored on the marker, so
            // removeMarkers can later recycle the bitmap and take the marker off the map.
            marker.setDrawn(baiduMap.addOverlay(overlayOptions));
            marker.setDescriptor(descriptor);
            marker.setMapType(QunarMapType.BAIDU);
        }
    }

    /**
     * One marker is drawn and then centred at zoom 15; two or more are drawn and, when fitBounds
     * is set, framed together. For example, markers at 30,120 and 31,121 give bounds from 30,120
     * to 31,121, and the camera animates to show that box.
     */
    @Override
    public final void addMarkers(List<QMarker> markers, boolean abSameIcon) {
        if (markers != null && !markers.isEmpty()) {

            if (markers.size() == 1) {
                // 添加唯一的marker,并移动到以该marker为中心点
                QMarker marker = markers.get(0);
                if (marker != null) {
                    addMarker(marker);
                    // The centring is queued after the draw that addMarker queued, so on replay
                    // the marker appears before the camera moves to it.
                    synchronized (pendingTasks) {
                        if (mapLoaded) {
                            animateToLocation(marker.position);
                        } else {
                            PendingCenter pendingCenter = new PendingCenter(this, marker);
                            pendingTasks.add(pendingCenter);
                        }
                    }
                }
            } else {
                // 自适应移化视角
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                // 是否是同意样式
                if (abSameIcon) {
                    // One descriptor built from the first marker is reused for every marker in the
                    // list, so all of them show the first marker's bitmap.
                    BitmapDescriptor descriptor = MarkerBitmaps.toBitmapDescriptor(markers.get(0));
                    for (QMarker qMarker : markers) {
                        addMarkerWhenReady(qMarker, descriptor);
                        QLocation location = qMarker.position;
                        // Each position goes into the bounds even when its descriptor was null and
                        // the marker was not drawn.
                        builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                } else {
                    for (QMarker qMarker : markers) {
                        BitmapDescriptor descriptor = MarkerBitmaps.toBitmapDescriptor(qMarker);
                        addMarkerWhenReady(qMarker, descriptor);
                        QLocation location = qMarker.position;
                        builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
                    }
                }
                if (fitBounds) {
                    final LatLngBounds latLngBounds = builder.build();
                    synchronized (pendingTasks) {
                        if (mapLoaded) {
                            animateToBounds(latLngBounds);
                        } else {
                            PendingBoundsFit pendingBoundsFit = new PendingBoundsFit(this, latLngBounds);
                            pendingTasks.add(pendingBoundsFit);
                        }
                    }
                }
            }
        }
    }

    /**
     * Animates over 300 ms to a camera that shows the whole box.
     */
    final void animateToBounds(LatLngBounds latLngBounds) {
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds);
        if (baiduMap != null) {
            baiduMap.animateMapStatus(mapStatusUpdate, 300);
        }
    }

    /**
     * Centres on the location at zoom 15 over 300 ms; a null location is ignored.
     */
    final void animateToLocation(QLocation location) {
        if (location != null) {
            MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newLatLngZoom(
                    new LatLng(location.getLatitude(), location.getLongitude()), 15);
            baiduMap.animateMapStatus(statusUpdate, 300);
        }

    }

    /**
     * Each marker frees its bitmap and then leaves the map; a null or empty list does nothing.
     */
    @Override
    public final void removeMarkers(List<QMarker> markers) {
        if (markers != null && markers.size() != 0) {
            Iterator<QMarker> it = markers.iterator();
            while (it.hasNext()) {
                QMarker marker = it.next();
                marker.recycleDescriptor();
                marker.removeFromMap();
            }

        }
    }

    /**
     * Hides any open info window and frees the bitmap that backed it.
     */
    @Override
    public final void onResume() {
        if (baiduMap != null) {
            baiduMap.hideInfoWindow();
            if (iconDescriptor != null) {
                iconDescriptor.recycle();
                iconDescriptor = null;
            }
        }
    }

    /**
     * Shows an info window at the holder's marker position, rendered from the holder's view. The
     * holder's index, negated, is passed as the window's vertical offset, and clicks go through
     * InfoWindowClickAdapter. A holder with no view shows nothing.
     */
    @Override
    public final void addOverlay(MarkerHolder makerInfo) {

        if (baiduMap != null) {
            InfoWindow.OnInfoWindowClickListener listener = new InfoWindowClickAdapter(this, makerInfo);
            QLocation qLocation = makerInfo.getMarker().position;
            LatLng latLng = new LatLng(qLocation.getLatitude(), qLocation.getLongitude());
            View view = makerInfo.getView();
            if (view != null) {
                // A NullPointerException while rendering the view abandons the window;
                // iconDescriptor then keeps its previous bitmap.
                try {
                    iconDescriptor = BitmapDescriptorFactory.fromView(view);
                } catch (NullPointerException ne) {
                    return;
                }
                if (iconDescriptor != null) {
                    InfoWindow window = new InfoWindow(iconDescriptor, latLng, -makerInfo.getIndex(), listener);
                    baiduMap.showInfoWindow(window);
                }
            }
        }
    }

    /**
     * The loaded listener is called before queued work runs, so it sees the map before deferred
     * markers and camera moves are applied.
     */
    @Override
    public final void onMapLoaded() {
        if (baiduMap != null) {
            if (baiduMap != null) {
                mapLoaded = true;
                if (this.loadedListener != null)
                    this.loadedListener.onMapLoaded();

                synchronized (pendingTasks) {
                    if (pendingTasks != null && !pendingTasks.isEmpty()) {
                        Iterator<PendingTask> it = pendingTasks.iterator();
                        // Tasks run in the order they were queued, and an exception from one is
                        // swallowed so the rest still run. The list is emptied afterwards, so no
                        // task runs twice.
                        while (it.hasNext()) {
                            PendingTask task = it.next();
                            try {
                                task.execute();
                            } catch (Exception e) {

                            }
                        }
                        pendingTasks.clear();
                    }
                }
            }
        }
    }

    public final boolean isMapLoaded() {
        return mapLoaded;
    }

    /**
     * Each change cancels any report still waiting in the handler and posts a fresh execute
     * message. A burst of changes therefore ends in one report, sent about 100 ms after the last
     * execute message is handled.
     */
    @Override
    public final void onMapStatusChange(MapStatus mapStatus) {
        if (statusListener != null) {
            if (baiduMap != null) {
                if (baiduMap != null && mapStatus != null) {
                    // 缩放后中心点
                    LatLng center = mapStatus.target;
                    QLocation location = new QLocation(center.latitude, center.longitude);
                    float zoom = mapStatus.zoom;
                    // 合并连续的状态变化,延迟通知
                    if (statusHandler.hasMessages(65283)) {
                        statusHandler.removeMessages(65283);
                    }
                    if (statusHandler.hasMessages(65289)) {
                        statusHandler.removeMessages(65289);
                    }
                    statusHandler.sendEmptyMessage(65283);
                }
            }
        }

    }

    /**
     * At the end of a move, any delayed report is cancelled and the final centre goes straight to
     * the listener instead of waiting out the delay.
     */
    @Override
    public final void onMapStatusChangeFinish(MapStatus mapStatus) {
        if (statusHandler.hasMessages(65283)) {
            statusHandler.removeMessages(65283);
        }
        if (statusHandler.hasMessages(65289)) {
            statusHandler.removeMessages(65289);
        }

        if (statusListener != null) {
            if (baiduMap != null) {
                if (baiduMap != null && mapStatus != null) {
                    // 缩放完成后中心点
                    LatLng center = mapStatus.target;
                    QLocation location = new QLocation(center.latitude, center.longitude);
                    float zoom = mapStatus.zoom;
                    statusListener.onLocationChanged(location);
                }
            }
        }
    }

    @Override
    public final void onMapStatusChangeStart(MapStatus mapStatus) {
        if (statusListener != null) {
            if (baiduMap != null) {
                if (baiduMap != null && mapStatus != null) {
                    // 缩放前中心点
                    LatLng center = mapStatus.target;
                    QLocation location = new QLocation(center.latitude, center.longitude);
                    float zoom = mapStatus.zoom;
                }
            }
        }
    }

    /**
     * Updates the my-location display, deferring the update until the map loads; a null location
     * or null map does nothing.
     */
    @Override
    public final void setLocation(QLocation location) {
        if (location != null) {
            if (baiduMap != null) {
                synchronized (pendingTasks) {
                    if (mapLoaded) {
                        updateMyLocation(location);
                    } else {
                        PendingLocationUpdate pendingLocationUpdate = new PendingLocationUpdate(this, location);
                        pendingTasks.add(pendingLocationUpdate);
                    }
                }
            }
        }
    }

    /**
     * 定位点marker的显示
     */
    final void updateMyLocation(QLocation location) {
        // Passes the fix's accuracy to Baidu's location layer along with its coordinates.
        MyLocationData locationData = new MyLocationData.Builder().accuracy(location
                .getAccuracy()).latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        baiduMap.setMyLocationData(locationData);
    }

    /**
     * Takes the markers in the markers list off the map and drops every pending status message, so
     * no report fires after pausing. It then clears all overlays from the map.
     */
    @Override
    public final void onPause() {

        for (QMarker qMarker : markers) {
            qMarker.removeFromMap();
        }

        if (statusHandler != null) {
            statusHandler.removeCallbacksAndMessages(null);
        }

        if (baiduMap != null) {
            baiduMap.clear();
        }
    }

    /**
     * Only the exact provider name tested below has an effect: it frees the info-window bitmap,
     * runs onPause to clear the map, then detaches the map so later calls skip their map work.
     */
    @Override
    @Deprecated
    public final void clearOverlays(String providerName) {
        if ("the_guy_want_to_cry".equals(providerName)) {
            if (iconDescriptor != null) {
                iconDescriptor.recycle();
                iconDescriptor = null;
            }
            if (baiduMap != null) {
                onPause();
                baiduMap = null;
            }

        }
    }
}
