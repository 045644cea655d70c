package qunar.sdk.mapapi.listener;

import java.util.ArrayList;
import java.util.List;

import qunar.sdk.mapapi.QunarRouteType;
import qunar.sdk.mapapi.entity.RoutePoint;

/**
 * Callbacks of a route search, in the order start, plan (or ambiguity), end; a search that gets
 * no answer in time ends with onRouteTimeOut instead.
 */
public interface RouteListener {

    void routeAnalysisStartCallback();

    /**
     * @param routeNodes the steps of the route, from start to end; null on failure
     * @param distance   length of the route in metres
     */
    void onRoutePlanCallback(boolean success, String errorMsg, ArrayList<RoutePoint> routeNodes, int distance);

    /**
     * The start or end names more than one place; the lists hold the candidates (empty when that
     * end is clear).
     */
    void onStartEndNodeAmbiguityCallback(QunarRouteType routeType, List<RoutePoint> startNodes, List<RoutePoint> endNodes);

    /**
     * Receives the type and city the search was made with, enough to run it again.
     */
    void onRouteTimeOut(QunarRouteType routeType, String city);

    /**
     * Both route controllers here send it after onRoutePlanCallback, on success and on failure.
     */
    void routeAnalysisEndCallback(RoutePlaneResultType resultType);

    void onRouteNodeClick(RoutePoint node);
}
