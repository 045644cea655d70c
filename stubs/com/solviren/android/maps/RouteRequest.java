package com.solviren.android.maps;

/**
 * Stand-in for part of the tile-map library (not served): a request to the library's route
 * service, a JSON text posted to the service's address. The address is the system property
 * {@code solviren.route.url}; without it there is no service and each request fails.
 */
public class RouteRequest {
    public static final String URL_PROPERTY = "solviren.route.url";

    private final String json;

    public RouteRequest(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    public String getUrl() {
        return System.getProperty(URL_PROPERTY);
    }
}
