package qunar.sdk.mapapi.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.QunarRouteType;
import qunar.sdk.mapapi.entity.RouteNodeType;
import qunar.sdk.mapapi.entity.RoutePoint;
import qunar.sdk.mapapi.listener.RouteListener;
import qunar.sdk.mapapi.listener.RoutePlaneResultType;

/**
 * Route planning through the route search stand-in, which plans straight routes.
 */
@RunWith(RobolectricTestRunner.class)
public class BaiduRouteControllerTest {

    /**
     * Callbacks are kept in arrival order, so each test checks their sequence.
     */
    private final List<String> events = new ArrayList<>();
    private ArrayList<RoutePoint> nodes;
    private int distance;
    private MapView view;
    private BaiduRouteController routes;

    private final RouteListener listener = new RouteListener() {
        @Override
        public void routeAnalysisStartCallback() {
            events.add("start");
        }

        @Override
        public void onRoutePlanCallback(boolean success, String errorMsg, ArrayList<RoutePoint> routeNodes, int length) {
            events.add("plan " + success);
            nodes = routeNodes;
            distance = length;
        }

        @Override
        public void onStartEndNodeAmbiguityCallback(QunarRouteType routeType, List<RoutePoint> startNodes, List<RoutePoint> endNodes) {
            events.add("ambiguous");
        }

        @Override
        public void onRouteTimeOut(QunarRouteType routeType, String city) {
            events.add("timeout");
        }

        @Override
        public void routeAnalysisEndCallback(RoutePlaneResultType resultType) {
            events.add("end " + resultType);
        }

        @Override
        public void onRouteNodeClick(RoutePoint node) {
        }
    };

    @Before
    public void setUp() {
        // Each test gets its own map, so overlays from one test never show in another.
        view = new MapView(RuntimeEnvironment.getApplication(), new BaiduMapOptions());
        routes = new BaiduRouteController(view.getMap());
        routes.setRouteListener(listener);
    }

    private static RoutePoint at(String name, double lat, double lng) {
        RoutePoint point = new RoutePoint();
        point.name = name;
        point.location = new QLocation(lat, lng);
        point.type = RouteNodeType.POSITIONLOCATION;
        return point;
    }

    @Test
    public void foundRouteIsListedDrawnAndCleared() {
        routes.search(QunarRouteType.WALKING, at("我的位置", 39.9087, 116.3975), at("酒店", 39.9163, 116.3972), "北京");
        // The start callback comes synchronously from search. The plan and the end arrive only
        // once the main looper runs.
        assertEquals(Arrays.asList("start"), events);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("start", "plan true", "end SUCCESS"), events);
        // On a straight route, 0.0076° of latitude at about 111.2 km per degree is about 845 m.
        // The small longitude difference adds under a metre, hence the 2 m tolerance.
        assertEquals(845, distance, 2);
        assertEquals(2, nodes.size());
        // The first node's name holds the step text: walk north 845 m.
        assertEquals("向北步行845米", nodes.get(0).name);
        // The route is drawn as a Polyline, the first overlay on the map.
        assertTrue(view.getMap().getOverlays().get(0) instanceof Polyline);

        // clearRoute removes every overlay the route added.
        routes.clearRoute();
        assertTrue(view.getMap().getOverlays().isEmpty());
    }

    @Test
    public void endGivenOnlyByNameIsNotFound() {
        // This point is given only by name and has no location.
        RoutePoint named = new RoutePoint();
        named.name = "前门大街";
        named.type = RouteNodeType.POSITIONNAME;
        routes.search(QunarRouteType.DRIVING, at("我的位置", 39.9087, 116.3975), named, "北京");
        shadowOf(Looper.getMainLooper()).idle();

        // With no route, the plan fails, the end reports FAILURE, and nothing is drawn.
        assertEquals(Arrays.asList("start", "plan false", "end FAILURE"), events);
        assertTrue(view.getMap().getOverlays().isEmpty());
    }

    @Test
    public void cancelledSearchIsNotAnswered() {
        routes.search(QunarRouteType.TRANSIT, at("我的位置", 39.9087, 116.3975), at("酒店", 39.9163, 116.3972), "北京");
        // Calling onResume while a search is pending drops it. Only "start" is recorded, with no
        // plan, end or time-out even after 30 s.
        routes.onResume();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));

        assertEquals(Arrays.asList("start"), events);
    }
}
