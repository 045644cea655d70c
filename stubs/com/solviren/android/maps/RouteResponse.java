package com.solviren.android.maps;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for part of the tile-map library (not served): the answer of the route service,
 * {"info":{"statuscode":0,"messages":[...]},"route":{"distance":metres,"steps":[{"lat":..,
 * "lng":..,"narrative":".."},...]}}. Status code 0 with steps is a route; anything else is an
 * error told by the messages.
 */
public class RouteResponse {

    public static class Info {
        public int statusCode = -1;
        public final List<String> messages = new ArrayList<String>();
    }

    public static class Step {
        public final GeoPoint point;
        public final String narrative;

        Step(GeoPoint point, String narrative) {
            this.point = point;
            this.narrative = narrative;
        }
    }

    public final Info info = new Info();
    public final List<Step> steps = new ArrayList<Step>();
    public int distance;

    public RouteResponse() {
    }

    public RouteResponse(JSONObject json) {
        JSONObject infoJson = json.optJSONObject("info");
        if (infoJson != null) {
            info.statusCode = infoJson.optInt("statuscode", -1);
            JSONArray messages = infoJson.optJSONArray("messages");
            for (int i = 0; messages != null && i < messages.length(); i++) {
                info.messages.add(messages.optString(i));
            }
        }
        JSONObject route = json.optJSONObject("route");
        if (route != null) {
            distance = route.optInt("distance");
            JSONArray stepsJson = route.optJSONArray("steps");
            for (int i = 0; stepsJson != null && i < stepsJson.length(); i++) {
                JSONObject step = stepsJson.optJSONObject(i);
                if (step != null) {
                    steps.add(new Step(new GeoPoint(step.optDouble("lat"), step.optDouble("lng")), step.optString("narrative")));
                }
            }
        }
    }

    public boolean isRoute() {
        return info.statusCode == 0 && !steps.isEmpty();
    }
}
