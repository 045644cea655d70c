/*
 * Declares route search of a given route type between two points in a named city, plus a
 * RouteListener, route clearing and lifecycle pass-through.
 */
package qunar.sdk.mapapi;

import qunar.sdk.mapapi.entity.RoutePoint;
import qunar.sdk.mapapi.listener.RouteListener;

/**
 * Routing interface
 */
public interface RouteController {
    void search(QunarRouteType type, RoutePoint startPoint, RoutePoint endPoint, String cityName);

    void setRouteListener(RouteListener listener);

    void onResume();

    void onPause();

    void clearRoute();
}
