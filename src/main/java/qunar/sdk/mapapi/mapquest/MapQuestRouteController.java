package qunar.sdk.mapapi.mapquest;

import android.graphics.Color;
import android.graphics.Paint;

import com.solviren.android.maps.GeoPoint;
import com.solviren.android.maps.MapView;
import com.solviren.android.maps.PolylineOverlay;
import com.solviren.android.maps.RouteRequest;
import com.solviren.android.maps.RouteResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.QunarRouteType;
import qunar.sdk.mapapi.RouteController;
import qunar.sdk.mapapi.entity.RouteNodeType;
import qunar.sdk.mapapi.entity.RoutePoint;
import qunar.sdk.mapapi.listener.RouteListener;
import qunar.sdk.mapapi.listener.RoutePlaneResultType;

/**
 * Plans routes with the tile-map library's route service, fetched off the main thread by
 * RouteFetchTask, and draws the found route as a line on the map. A search with no answer within
 * ROUTE_TIMEOUT ms is told to the listener as a time-out, and its late answer is dropped.
 */
public final class MapQuestRouteController implements RouteController {

    /**
     * The same 15 s window and message id as the Baidu controller.
     */
    static final long ROUTE_TIMEOUT = 15000L;
    static final int MSG_ROUTE_TIMEOUT = 10010;

    private MapView mapView;
    RouteListener routeListener;
    boolean cancelled = false;
    boolean finished = false;
    /**
     * Route type and city of the running search, handed back on a time-out.
     */
    QunarRouteType origin;
    String destination;
    ArrayList<RoutePoint> nodes;

    private final RouteTimeoutHandler timeoutHandler;
    private RouteFetchTask fetchTask;
    private PolylineOverlay routeOverlay;

    public MapQuestRouteController(MapView mapView) {
        this.mapView = mapView;
        this.timeoutHandler = new RouteTimeoutHandler(this);
    }

    @Override
    public void setRouteListener(RouteListener listener) {
        this.routeListener = listener;
    }

    @Override
    public void search(QunarRouteType type, RoutePoint startPoint, RoutePoint endPoint, String cityName) {
        // Without a listener nothing is fetched and nothing is reported.
        if (routeListener == null) {
            return;
        }
        // Recorded even when the request turns out invalid below.
        origin = type;
        destination = cityName;
        String json = toRequest(type, startPoint, endPoint, cityName);
        // An invalid request fails at once with start, plan(false), end, and no fetch is made.
        if (json == null) {
            routeListener.routeAnalysisStartCallback();
            routeListener.onRoutePlanCallback(false, "请输入起点和终点", null, 0);
            routeListener.routeAnalysisEndCallback(RoutePlaneResultType.FAILURE);
            return;
        }
        // Only the latest fetch is kept; a running one is cancelled first.
        if (fetchTask != null) {
            fetchTask.cancel(true);
        }
        fetchTask = new RouteFetchTask(this);
        fetchTask.execute(new RouteRequest(json));
    }

    /**
     * @return {"type":..,"city":..,"from":{..},"to":{..}} with each end as its name and, where
     * known, its "lat" and "lng"; null when an end is missing
     */
    private static String toRequest(QunarRouteType type, RoutePoint start, RoutePoint end, String city) {
        JSONObject from = toJson(start);
        JSONObject to = toJson(end);
        if (type == null || from == null || to == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            // The enum name in lower case, e.g. DRIVING becomes "driving".
            json.put("type", type.name().toLowerCase());
            // org.json drops a key put with null, so a null city leaves "city" out.
            json.put("city", city);
            json.put("from", from);
            json.put("to", to);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONObject toJson(RoutePoint point) {
        if (point == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("name", point.name);
            // A position wins; "name" is then left out when the name is null.
            if (point.type == RouteNodeType.POSITIONLOCATION && point.location != null) {
                // put throws JSONException for NaN or infinite values, and the catch below then
                // treats the end as missing.
                json.put("lat", point.location.getLatitude());
                json.put("lng", point.location.getLongitude());
            } else if (point.name == null || point.name.length() == 0) {
                return null;
            }
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A fetch begins: the search is not finished until its answer or its time-out.
     */
    static void notifyFetchStarted(MapQuestRouteController owner) {
        owner.finished = false;
        // Cleared so nothing reads the previous route's steps while a fetch runs.
        owner.nodes = null;
    }

    static void startTimeout(MapQuestRouteController owner) {
        // Removing first leaves one pending time-out, restarted at 15 s.
        owner.timeoutHandler.removeMessages(MSG_ROUTE_TIMEOUT);
        owner.timeoutHandler.sendEmptyMessageDelayed(MSG_ROUTE_TIMEOUT, ROUTE_TIMEOUT);
    }

    /**
     * Takes the service's answer: a route is drawn and its steps handed to the listener; an error
     * is handed on with the service's messages.
     */
    static void handleRouteResult(MapQuestRouteController owner, RouteResponse route) {
        // Set and the timer stopped before the listener check, so even an unheard answer ends the
        // wait.
        owner.finished = true;
        owner.timeoutHandler.removeMessages(MSG_ROUTE_TIMEOUT);
        RouteListener listener = owner.routeListener;
        if (listener == null) {
            return;
        }
        if (route == null || !route.isRoute()) {
            // The service's first message is shown; with none, the default text is.
            String message = route == null || route.info.messages.isEmpty() ? "抱歉，未找到结果" : route.info.messages.get(0);
            listener.onRoutePlanCallback(false, message, null, 0);
            listener.routeAnalysisEndCallback(RoutePlaneResultType.FAILURE);
            return;
        }
        ArrayList<RoutePoint> steps = new ArrayList<RoutePoint>();
        List<GeoPoint> line = new ArrayList<GeoPoint>();
        for (RouteResponse.Step step : route.steps) {
            RoutePoint point = new RoutePoint();
            point.name = step.narrative;
            point.location = new QLocation(step.point.getLatitude(), step.point.getLongitude());
            point.type = RouteNodeType.POSITIONLOCATION;
            steps.add(point);
            // Each step gives one point of the line, in step order.
            line.add(step.point);
        }
        owner.drawRoute(line);
        // Must follow drawRoute: clearRoute inside it sets nodes to null.
        owner.nodes = steps;
        // The same list is kept in nodes, so a listener changing it changes nodes too.
        listener.onRoutePlanCallback(true, null, steps, route.distance);
        listener.routeAnalysisEndCallback(RoutePlaneResultType.SUCCESS);
    }

    private void drawRoute(List<GeoPoint> line) {
        clearRoute();
        // One point makes no line: such a route is reported but not drawn.
        if (mapView != null && line.size() > 1) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            // Blue with alpha 0xAA, about two thirds opaque, so the map shows through.
            paint.setColor(Color.argb(0xAA, 0x33, 0x66, 0xFF));
            // 8 pixels, not scaled by screen density.
            paint.setStrokeWidth(8);
            routeOverlay = new PolylineOverlay(paint);
            routeOverlay.setPoints(line);
            mapView.getOverlays().add(routeOverlay);
            // Redraws the map so the new line shows at once.
            mapView.invalidate();
        }
    }

    /**
     * Cancels the running search; its answer, if it comes, is dropped.
     */
    @Override
    public void onResume() {
        // The drawn route and nodes stay; only the running fetch and its time-out end.
        cancelled = true;
        timeoutHandler.removeMessages(MSG_ROUTE_TIMEOUT);
        if (fetchTask != null) {
            fetchTask.cancel(true);
            fetchTask = null;
        }
    }

    /**
     * Nothing runs between searches, so there is nothing to pause.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void clearRoute() {
        if (routeOverlay != null) {
            // Without a map view the overlay is still released.
            if (mapView != null) {
                mapView.getOverlays().remove(routeOverlay);
                mapView.invalidate();
            }
            // Released only after it is off the map's overlay list.
            routeOverlay.release();
            routeOverlay = null;
        }
        nodes = null;
    }
}
