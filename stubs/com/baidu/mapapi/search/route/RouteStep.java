package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu route service (not served): one step of a route, from where it starts.
 */
public class RouteStep {
    private final LatLng entrance;
    private final String instructions;
    private final int distance;

    RouteStep(LatLng entrance, String instructions, int distance) {
        this.entrance = entrance;
        this.instructions = instructions;
        this.distance = distance;
    }

    public LatLng getEntrance() {
        return entrance;
    }

    public String getInstructions() {
        return instructions;
    }

    /**
     * @return length of the step in metres
     */
    public int getDistance() {
        return distance;
    }
}
