/*
 * Builds the engine-specific objects behind the SDK's map interfaces, choosing each implementation
 * by map type with a switch. createMapDelegate supplies the view and lifecycle for QunarMapView.
 * createMapController and createRouteController wrap the engine view held by that delegate, and
 * createLocationController builds on the controller or view a QunarMapView holds. Each method
 * returns null for a type its switch does not handle, and the map and route methods also return
 * null when the view is not the class that type expects.
 */
package qunar.sdk.mapapi;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapView;

import qunar.sdk.mapapi.baidu.BaiduMapHost;
import qunar.sdk.mapapi.baidu.BaiduRouteController;
import qunar.sdk.mapapi.baidu.ReverseGeoCoder;
import qunar.sdk.mapapi.mapquest.MapQuestMap;
import qunar.sdk.mapapi.mapquest.MapQuestMapProvider;
import qunar.sdk.mapapi.mapquest.MapQuestRouteController;
import qunar.sdk.mapapi.mapquest.MapViewLocationAdapter;

/**
 * Map Factory class. Provides relevant map API cluster.
 */
public final class MapFactory {

    /**
     * Shared mutable default, read in this class only by createInitializer.
     */
    @Deprecated
    public static QunarMapType defaultMapType = QunarMapType.BAIDU;

    /**
     * Picks the delegate from opts.mapType: BAIDU gives a BaiduMapHost, MAPQUEST gives a
     * MapQuestMapProvider, and any other type leaves the result null, which QunarMapView treats as
     * having no map view.
     */
    public static MapDelegate createMapDelegate(Context context, QunarMapInitOptions opts) {
        MapDelegate delegate = null;
        switch (opts.mapType) {
            case BAIDU:
                delegate = new BaiduMapHost(context, opts);
                break;
            case MAPQUEST:
                delegate = new MapQuestMapProvider(context, opts);
                break;
        }
        return delegate;
    }

    /**
     * The type must match the view: for example, a BAIDU type paired with a view that is not a
     * Baidu MapView fails the instanceof check and yields null rather than a cast failure.
     */
    public static MapController createMapController(ViewGroup view, QunarMapType type) {
        MapController controller = null;
        switch (type) {
            case BAIDU:
                if (view instanceof MapView) {
                    MapView baiduMapView = (MapView) view;
                    // The Baidu controller wraps the map object taken from the view, not the view
                    // itself.
                    controller = new qunar.sdk.mapapi.baidu.MapController(baiduMapView.getMap());
                }
                break;
            case MAPQUEST:
                if (view instanceof com.solviren.android.maps.MapView) {
                    com.solviren.android.maps.MapView gaodeMap = (com.solviren.android.maps.MapView) view;
                    controller = new MapQuestMap(gaodeMap);
                }
                break;
        }
        return controller;
    }

    /**
     * Returns null when mapView is null or its map type has no case here; the MAPQUEST branch
     * adapts the engine view directly instead of going through a map controller.
     */
    public static LocationController createLocationController(QunarMapView mapView) {
        LocationController controller = null;
        if (mapView != null) {
            switch (mapView.getMapType()) {
                case BAIDU:
                    // The cast assumes the controller for BAIDU is the baidu MapController; a null
                    // controller reaches the constructor as null.
                    final qunar.sdk.mapapi.baidu.MapController mapController =
                            (qunar.sdk.mapapi.baidu.MapController) mapView.getMapController();
                    controller = new qunar.sdk.mapapi.baidu.LocationController(mapController);
                    break;
                case MAPQUEST:
                    com.solviren.android.maps.MapView androidMapView = (com.solviren.android.maps.MapView) mapView.getMapView();
                    controller = new MapViewLocationAdapter(androidMapView);
                    break;
            }
        }
        return controller;
    }

    /**
     * Applies the same view-class checks as createMapController, so a mismatched view gives null.
     */
    public static RouteController createRouteController(QunarMapView mapView) {
        RouteController controller = null;
        ViewGroup view = mapView.getMapView();
        if (view == null) {
            return controller;
        }
        switch (mapView.getMapType()) {
            case BAIDU:
                if (view instanceof MapView) {
                    MapView baiduMapView = (MapView) view;
                    controller = new BaiduRouteController(baiduMapView.getMap());
                }
                break;
            // GAODE is handled explicitly but gets no route controller; it returns null at once.
            case GAODE:
                return null;
            case MAPQUEST:
                if (view instanceof com.solviren.android.maps.MapView) {
                    com.solviren.android.maps.MapView gaodeMap = (com.solviren.android.maps.MapView) view;
                    controller = new MapQuestRouteController(gaodeMap);
                }
                break;
        }
        return controller;
    }

    /**
     * Reads the static defaultMapType rather than a per-view type; BAIDU and MAPQUEST both get a
     * ReverseGeoCoder, and any other type gets null.
     */
    @Deprecated
    public static MapInitializer createInitializer() {
        MapInitializer initializer = null;
        switch (defaultMapType) {
            case BAIDU:
            case MAPQUEST:
                initializer = new ReverseGeoCoder();
                break;
        }
        return initializer;
    }
}
