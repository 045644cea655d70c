package qunar.sdk.mapapi;

import java.util.List;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.entity.QMarker;
import qunar.sdk.mapapi.listener.LocationListener;
import qunar.sdk.mapapi.listener.MapClickListener;
import qunar.sdk.mapapi.listener.MapLoadedListener;
import qunar.sdk.mapapi.listener.MapLongClickListener;
import qunar.sdk.mapapi.listener.MapStatusListener;

/**
 * Interface of map operations
 */
public interface MapController {

    void setLocation(QLocation lct);

    /**
     * QunarMapView.onDestroy() still calls this with a fixed tag before tearing the map down.
     */
    @Deprecated
    void clearOverlays(String tag);

    void addMarker(QMarker marker);

    void addMarkers(List<QMarker> markers);

    /**
     * The hideOthers flag selects whether markers already on the map stay visible.
     */
    void addMarkers(List<QMarker> markers, boolean hideOthers);

    void addOverlay(MarkerHolder holder);

    /**
     * Despite the parameter name, this takes a MapClickListener.
     */
    void setMapEventListener(MapClickListener baiduAdapter);

    /**
     * The parameter type is MapLoadedListener although the method name speaks of marker clicks.
     */
    void setMarkerClickListener(MapLoadedListener baiduAdapter);

    void setMapLongClickListener(MapLongClickListener baiduAdapter);

    void setLocationListener(LocationListener baiduAdapter);

    void setMapStatusListener(MapStatusListener baiduAdapter);

    void onResume();

    void onPause();
}
