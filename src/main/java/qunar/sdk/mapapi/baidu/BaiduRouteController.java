package qunar.sdk.mapapi.baidu;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.RouteResult;
import com.baidu.mapapi.search.route.RouteStep;

import java.util.ArrayList;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.QunarRouteType;
import qunar.sdk.mapapi.RouteController;
import qunar.sdk.mapapi.entity.QMarker;
import qunar.sdk.mapapi.entity.RouteNodeType;
import qunar.sdk.mapapi.entity.RoutePoint;
import qunar.sdk.mapapi.listener.RouteListener;
import qunar.sdk.mapapi.listener.RoutePlaneResultType;

/**
 * Plans routes with the Baidu route search and draws the found route on the map. A search that
 * gets no answer within ROUTE_TIMEOUT ms is dropped and told to the listener as a time-out.
 */
public final class BaiduRouteController implements RouteController, OnGetRoutePlanResultListener, Handler.Callback {

    /**
     * 15000 ms, i.e. 15 seconds from the start of a search.
     */
    static final long ROUTE_TIMEOUT = 15000L;
    /**
     * Only tells the time-out apart in handleMessage; the handler belongs to this controller
     * alone.
     */
    private static final int MSG_ROUTE_TIMEOUT = 10010;

    private BaiduMap baiduMap;
    RouteListener routeListener;
    /**
     * The steps of the drawn route, in the order of the overlay's nodes.
     */
    ArrayList<RoutePoint> nodes;
    /**
     * Images for the route's start and end; null keeps the overlay's own.
     */
    QMarker startPoint;
    QMarker endPoint;

    private final RoutePlanSearch routeSearch;
    /**
     * Bound to the main looper, so the time-out and handleMessage always run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), this);
    private RouteOverlay overlay;
    private boolean searching = false;
    private QunarRouteType routeType;
    private String city;

    public BaiduRouteController(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
        routeSearch = RoutePlanSearch.newInstance();
        routeSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    public void setRouteListener(RouteListener listener) {
        this.routeListener = listener;
    }

    @Override
    public void search(QunarRouteType type, RoutePoint startPoint, RoutePoint endPoint, String cityName) {
        // Without a listener nothing is searched and nothing is reported, not even a failure.
        if (routeListener == null) {
            return;
        }
        routeType = type;
        city = cityName;
        // Sent before the ends are checked, so an invalid request still reports start,
        // plan(false), end.
        routeListener.routeAnalysisStartCallback();
        PlanNode from = toPlanNode(startPoint, cityName);
        PlanNode to = toPlanNode(endPoint, cityName);
        if (from == null || to == null || type == null) {
            reportFailure("请输入起点和终点");
            return;
        }
        // One flag serves every search, so the first answer to arrive ends the current wait.
        searching = true;
        // Removing first leaves one pending time-out; a new search restarts the 15 s window.
        handler.removeMessages(MSG_ROUTE_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_ROUTE_TIMEOUT, ROUTE_TIMEOUT);
        switch (type) {
            case WALKING:
                routeSearch.walkingSearch(from, to);
                break;
            case DRIVING:
                routeSearch.drivingSearch(from, to);
                break;
            case TRANSIT:
                // Only the transit search takes the city; walking and driving use the two nodes
                // alone.
                routeSearch.transitSearch(cityName, from, to);
                break;
        }
    }

    /**
     * A node given by position is searched by position; one given by name, by city and name.
     */
    private static PlanNode toPlanNode(RoutePoint point, String city) {
        if (point == null) {
            return null;
        }
        // A position wins over the name; a POSITIONLOCATION end without a location falls back to
        // its name.
        if (point.type == RouteNodeType.POSITIONLOCATION && point.location != null) {
            return PlanNode.withLocation(new LatLng(point.location.getLatitude(), point.location.getLongitude()));
        }
        if (point.name != null && point.name.length() > 0) {
            // The city is passed as given, null included.
            return PlanNode.withCityNameAndPlaceName(city, point.name);
        }
        return null;
    }

    @Override
    public void onGetRouteResult(RouteResult result) {
        if (!searching) {
            // cancelled or timed out meanwhile
            return;
        }
        searching = false;
        handler.removeMessages(MSG_ROUTE_TIMEOUT);
        // A null result, an error code and an empty step list all end with the same message.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAllStep().isEmpty()) {
            reportFailure("抱歉，未找到结果");
            return;
        }
        ArrayList<RoutePoint> steps = new ArrayList<RoutePoint>();
        for (RouteStep step : result.getAllStep()) {
            RoutePoint point = new RoutePoint();
            point.name = step.getInstructions();
            // Each step is placed at its entrance, the point where that step begins.
            point.location = new QLocation(step.getEntrance().latitude, step.getEntrance().longitude);
            point.type = RouteNodeType.POSITIONLOCATION;
            steps.add(point);
        }
        // Set before the overlay is built, which is handed this controller.
        nodes = steps;
        // Without a map the route is still reported to the listener, just not drawn.
        if (baiduMap != null) {
            // Only one route is shown: the earlier overlay goes before the new one is added.
            if (overlay != null) {
                overlay.removeFromMap();
            }
            overlay = new RouteOverlay(this, baiduMap);
            overlay.setData(result);
            overlay.addToMap();
            overlay.zoomToSpan();
        }
        // The same list is kept in nodes, so a listener changing it changes nodes too.
        routeListener.onRoutePlanCallback(true, null, steps, result.getDistance());
        routeListener.routeAnalysisEndCallback(RoutePlaneResultType.SUCCESS);
    }

    private void reportFailure(String message) {
        // Needs a listener; search returns early when there is none.
        routeListener.onRoutePlanCallback(false, message, null, 0);
        routeListener.routeAnalysisEndCallback(RoutePlaneResultType.FAILURE);
    }

    /**
     * The search timed out: its late answer will be dropped.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // The flag makes a time-out left over from an answered or cancelled search do nothing.
        if (msg.what == MSG_ROUTE_TIMEOUT && searching) {
            searching = false;
            if (routeListener != null) {
                routeListener.onRouteTimeOut(routeType, city);
            }
            return true;
        }
        return false;
    }

    /**
     * Cancels the running search; its answer, if it comes, is dropped.
     */
    @Override
    public void onResume() {
        // The drawn route and nodes stay; only the wait for an answer ends.
        searching = false;
        handler.removeMessages(MSG_ROUTE_TIMEOUT);
    }

    /**
     * Nothing runs between searches, so there is nothing to pause.
     */
    @Override
    public void onPause() {
    }

    @Override
    public void clearRoute() {
        if (overlay != null) {
            overlay.removeFromMap();
            overlay = null;
        }
        // Cleared with the overlay so nodes never describe a route that is no longer shown.
        nodes = null;
    }
}
