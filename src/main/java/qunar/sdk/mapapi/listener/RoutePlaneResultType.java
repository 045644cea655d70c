package qunar.sdk.mapapi.listener;

/**
 * How a route search ended, as told to RouteListener.routeAnalysisEndCallback.
 */
public enum RoutePlaneResultType {
    /**
     * A time-out reports neither value; onRouteTimeOut comes instead.
     */
    SUCCESS,
    FAILURE
}
