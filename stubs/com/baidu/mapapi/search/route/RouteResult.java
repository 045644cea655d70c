package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu route service (not served): a planned route, from its start through its
 * steps to its end.
 */
public class RouteResult extends SearchResult {
    LatLng starting;
    LatLng terminal;
    int distance;
    final List<RouteStep> steps = new ArrayList<RouteStep>();

    public LatLng getStarting() {
        return starting;
    }

    public LatLng getTerminal() {
        return terminal;
    }

    /**
     * @return length of the route in metres
     */
    public int getDistance() {
        return distance;
    }

    public List<RouteStep> getAllStep() {
        return steps;
    }
}
