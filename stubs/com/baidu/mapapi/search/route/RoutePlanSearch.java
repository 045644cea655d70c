package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu route planning service (a server, not served). It has no road data: a
 * route runs straight from start to end, as one step heading there and one arriving, with the
 * great-circle length. Ends given only by name cannot be placed, so they give RESULT_NOT_FOUND.
 * The answer arrives on the main thread, as a server's would; a newer search replaces an
 * unanswered one.
 */
public class RoutePlanSearch implements Runnable {

    private static final String[] HEADINGS = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private RouteResult pending;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void walkingSearch(PlanNode from, PlanNode to) {
        answer(plan(from, to, "步行"));
    }

    public void drivingSearch(PlanNode from, PlanNode to) {
        answer(plan(from, to, "驾车"));
    }

    public void transitSearch(String city, PlanNode from, PlanNode to) {
        answer(plan(from, to, "乘车"));
    }

    public void destroy() {
        handler.removeCallbacks(this);
        pending = null;
        listener = null;
    }

    @Override
    public void run() {
        RouteResult result = pending;
        pending = null;
        if (result != null && listener != null) {
            listener.onGetRouteResult(result);
        }
    }

    private void answer(RouteResult result) {
        handler.removeCallbacks(this);
        pending = result;
        handler.post(this);
    }

    private static RouteResult plan(PlanNode from, PlanNode to, String way) {
        RouteResult result = new RouteResult();
        LatLng start = from == null ? null : from.getLocation();
        LatLng end = to == null ? null : to.getLocation();
        if (start == null || end == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        int distance = (int) Math.round(distance(start, end));
        result.starting = start;
        result.terminal = end;
        result.distance = distance;
        String length = distance >= 1000 ? String.format("%.1f公里", distance / 1000.0) : distance + "米";
        result.steps.add(new RouteStep(start, "向" + heading(start, end) + way + length, distance));
        result.steps.add(new RouteStep(end, "到达终点", 0));
        return result;
    }

    /**
     * Great-circle distance in metres.
     */
    private static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static String heading(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        double bearing = (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
        return HEADINGS[(int) Math.round(bearing / 45) % 8];
    }
}
