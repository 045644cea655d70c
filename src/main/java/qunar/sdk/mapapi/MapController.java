/*
 * Declares the map operations for one map engine. These cover adding, removing and grouping
 * markers, adding an overlay built from a MarkerHolder, registering click, load, long-click,
 * location and status listeners, and forwarding onResume and onPause.
 */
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

    @Deprecated
    void clearOverlays(String tag);

    void addMarker(QMarker marker);

    void removeMarkers(List<QMarker> markers);

    /**
     * The hideOthers flag lets a caller show the given markers while also asking for the markers
     * already on the map to be hidden.
     */
    void addMarkers(List<QMarker> markers, boolean hideOthers);

    void addOverlay(MarkerHolder holder);

    void setMapEventListener(MapClickListener listener);

    void setMapLoadedListener(MapLoadedListener listener);

    void setMapLongClickListener(MapLongClickListener listener);

    void setLocationListener(LocationListener listener);

    void setMapStatusListener(MapStatusListener listener);

    void onResume();

    void onPause();
}
