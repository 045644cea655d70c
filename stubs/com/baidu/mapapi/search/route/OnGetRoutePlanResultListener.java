package com.baidu.mapapi.search.route;

/**
 * Stand-in for the Baidu route service (not served): hears the answer of a RoutePlanSearch.
 */
public interface OnGetRoutePlanResultListener {
    void onGetRouteResult(RouteResult result);
}
