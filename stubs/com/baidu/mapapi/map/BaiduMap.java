package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.PointF;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK (not served): the map behind a MapView, as plain state: where it
 * looks (status), what lies on it (overlays, info window, the user's position) and who listens.
 * Status changes take effect at once; the listeners hear start, change and finish in a row. The
 * map counts as loaded once its view is attached to a window. Positions map to pixels with a
 * spherical Mercator projection, 256 px per world at zoom 0.
 */
public class BaiduMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationClickListener {
        boolean onMyLocationClick();
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final MapView view;
    private final UiSettings uiSettings;
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private LatLng target = new LatLng(39.915, 116.404);
    /** Where the middle was when the running drag began, or null. */
    private LatLng dragStart;
    private float zoom = 12f;
    private InfoWindow infoWindow;
    private MyLocationData myLocationData;
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private boolean loaded;

    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMapLoadedCallback loadedCallback;

    BaiduMap(MapView view, BaiduMapOptions options) {
        this.view = view;
        this.uiSettings = new UiSettings(options);
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    /**
     * The callback hears the load only if it is set before the map loads.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return new MapStatus(target, zoom);
    }

    public void setMapStatus(MapStatusUpdate update) {
        applyStatus(update);
    }

    /**
     * The stand-in does not animate: the change takes effect at once.
     */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) {
        applyStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    /**
     * @return the overlays on the map, in drawing order
     */
    public List<Overlay> getOverlays() {
        return new ArrayList<Overlay>(overlays);
    }

    /**
     * Takes every overlay and the info window off the map.
     */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        infoWindow = null;
        view.invalidate();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.invalidate();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.invalidate();
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        view.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return myLocationConfiguration;
    }

    /**
     * Shows the user's position; in FOLLOWING or COMPASS mode the map also centres on it.
     */
    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        if (data != null && myLocationConfiguration != null
                && myLocationConfiguration.locationMode != MyLocationConfiguration.LocationMode.NORMAL) {
            applyStatus(MapStatusUpdateFactory.newLatLng(new LatLng(data.latitude, data.longitude)));
        } else {
            view.invalidate();
        }
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    boolean isLoaded() {
        return loaded;
    }

    void onLoaded() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                loadedCallback.onMapLoaded();
            }
        }
    }

    private void applyStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChangeStart(getMapStatus());
        }
        if (update.bounds != null) {
            target = update.bounds.getCenter();
            zoom = zoomToFit(update.bounds);
        }
        if (update.target != null) {
            target = update.target;
        }
        if (update.zoom != null) {
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        }
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(getMapStatus());
            statusChangeListener.onMapStatusChangeFinish(getMapStatus());
        }
        view.invalidate();
    }

    /**
     * The largest zoom at which the box fits in the view, keeping a tenth of it as margin.
     */
    private float zoomToFit(LatLngBounds bounds) {
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        int height = view.getHeight() > 0 ? view.getHeight() : 800;
        PointF ne = worldPoint(bounds.northeast);
        PointF sw = worldPoint(bounds.southwest);
        double spanX = Math.max(Math.abs(ne.x - sw.x), 1e-9);
        double spanY = Math.max(Math.abs(ne.y - sw.y), 1e-9);
        double fit = Math.min(width * 0.9 / (spanX * 256), height * 0.9 / (spanY * 256));
        double level = Math.floor(Math.log(fit) / Math.log(2));
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
    }

    /**
     * @return the position on a world of size 1 x 1
     */
    static PointF worldPoint(LatLng position) {
        double x = (position.longitude + 180) / 360;
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, position.latitude))));
        double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
        return new PointF((float) x, (float) y);
    }

    /**
     * @return the pixel of the view where the position lies
     */
    public Point toScreenLocation(LatLng position) {
        double scale = 256 * Math.pow(2, zoom);
        PointF p = worldPoint(position);
        PointF c = worldPoint(target);
        return new Point((int) Math.round(view.getWidth() / 2.0 + (p.x - c.x) * scale),
                (int) Math.round(view.getHeight() / 2.0 + (p.y - c.y) * scale));
    }

    /**
     * @return the position under a pixel of the view
     */
    public LatLng fromScreenLocation(Point point) {
        double scale = 256 * Math.pow(2, zoom);
        PointF c = worldPoint(target);
        double x = c.x + (point.x - view.getWidth() / 2.0) / scale;
        double y = c.y + (point.y - view.getHeight() / 2.0) / scale;
        double longitude = x * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, longitude);
    }

    /**
     * A tap at a pixel: the info window, else the topmost marker under it, else the map.
     */
    void onTap(int x, int y) {
        if (infoWindow != null && view.infoWindowBounds(infoWindow).contains(x, y)) {
            if (infoWindow.listener != null) {
                infoWindow.listener.onInfoWindowClick();
            }
            return;
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && overlay.visible
                    && view.markerBounds((Marker) overlay).contains(x, y)) {
                if (markerClickListener != null && markerClickListener.onMarkerClick((Marker) overlay)) {
                    return;
                }
                break;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(fromScreenLocation(new Point(x, y)));
        }
    }

    /**
     * A finger dragging the map, dx, dy pixels from where it was put down: the position that was
     * in the middle then moves with it. The listeners hear start once, then a change each move.
     */
    void onDrag(int dx, int dy) {
        if (dragStart == null) {
            dragStart = target;
            if (statusChangeListener != null) {
                statusChangeListener.onMapStatusChangeStart(getMapStatus());
            }
        }
        target = dragStart;
        target = fromScreenLocation(new Point(view.getWidth() / 2 - dx, view.getHeight() / 2 - dy));
        if (statusChangeListener != null) {
            statusChangeListener.onMapStatusChange(getMapStatus());
        }
        view.invalidate();
    }

    /**
     * The finger is lifted: a drag ends, and the listeners hear its finish.
     */
    void onDragEnd() {
        if (dragStart != null) {
            dragStart = null;
            if (statusChangeListener != null) {
                statusChangeListener.onMapStatusChangeFinish(getMapStatus());
            }
        }
    }

    void onLongPress(int x, int y) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(fromScreenLocation(new Point(x, y)));
        }
    }
}
