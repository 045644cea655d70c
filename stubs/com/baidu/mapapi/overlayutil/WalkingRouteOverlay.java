package com.baidu.mapapi.overlayutil;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.RouteResult;
import com.baidu.mapapi.search.route.RouteStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu route overlay helper (not served): draws a planned route as a line with
 * a marker at its start, its end and each step. Subclasses may give the start and end images;
 * null keeps the plain ones (green start, red end, blue steps).
 */
public class WalkingRouteOverlay {

    protected final BaiduMap baiduMap;
    private RouteResult route;
    private final List<Overlay> drawn = new ArrayList<Overlay>();

    public WalkingRouteOverlay(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    public void setData(RouteResult route) {
        this.route = route;
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    /**
     * Called with the index of a tapped step.
     *
     * @return whether the tap was handled
     */
    public boolean onRouteNodeClick(int index) {
        return false;
    }

    public final void addToMap() {
        removeFromMap();
        if (baiduMap == null || route == null || route.getStarting() == null) {
            return;
        }
        List<LatLng> points = new ArrayList<LatLng>();
        points.add(route.getStarting());
        for (RouteStep step : route.getAllStep()) {
            points.add(step.getEntrance());
        }
        points.add(route.getTerminal());
        drawn.add(baiduMap.addOverlay(new PolylineOptions().points(points)));
        BitmapDescriptor stepIcon = dot(Color.rgb(0x1E, 0x88, 0xE5), 8);
        for (RouteStep step : route.getAllStep()) {
            drawn.add(baiduMap.addOverlay(new MarkerOptions().position(step.getEntrance()).icon(stepIcon).anchor(0.5f, 0.5f)));
        }
        BitmapDescriptor start = getStartMarker();
        BitmapDescriptor end = getTerminalMarker();
        drawn.add(baiduMap.addOverlay(new MarkerOptions().position(route.getStarting())
                .icon(start != null ? start : dot(Color.rgb(0x2E, 0x7D, 0x32), 14))));
        drawn.add(baiduMap.addOverlay(new MarkerOptions().position(route.getTerminal())
                .icon(end != null ? end : dot(Color.rgb(0xC6, 0x28, 0x28), 14))));
    }

    public final void removeFromMap() {
        for (Overlay overlay : drawn) {
            overlay.remove();
        }
        drawn.clear();
    }

    /**
     * Moves the map so that the whole route shows.
     */
    public void zoomToSpan() {
        if (baiduMap == null || route == null || route.getStarting() == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder().include(route.getStarting()).include(route.getTerminal());
        for (RouteStep step : route.getAllStep()) {
            builder.include(step.getEntrance());
        }
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    private static BitmapDescriptor dot(int color, int radius) {
        Bitmap bitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(bitmap).drawCircle(radius, radius, radius, paint);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }
}
