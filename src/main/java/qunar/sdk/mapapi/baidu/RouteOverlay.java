/*
 * Walking-route overlay that takes its click handling and end icons from a BaiduRouteController. A
 * node click is forwarded with the matching entry of config.nodes. The start and end icons come
 * from the configured points when those are set; otherwise the base overlay's defaults are used.
 */
package qunar.sdk.mapapi.baidu;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;

import qunar.sdk.mapapi.utils.MarkerBitmaps;

final class RouteOverlay extends WalkingRouteOverlay {

    final BaiduRouteController config;

    RouteOverlay(BaiduRouteController config, BaiduMap baiduMap) {
        super(baiduMap);

        this.config = config;
    }

    /**
     * i indexes config.nodes, so that list must line up with the route's nodes; the base class
     * result is returned in every case.
     */
    @Override
    public final boolean onRouteNodeClick(int i) {
        if (config.nodes != null && config.routeListener != null) {
            config.routeListener.onRouteNodeClick(config.nodes.get(i));
        }
        return super.onRouteNodeClick(i);
    }

    @Override
    public final BitmapDescriptor getStartMarker() {
        if (config.startPoint != null) {
            return MarkerBitmaps.toBitmapDescriptor(config.startPoint);
        }
        return super.getStartMarker();
    }

    @Override
    public final BitmapDescriptor getTerminalMarker() {
        if (config.endPoint != null) {
            return MarkerBitmaps.toBitmapDescriptor(config.endPoint);
        }
        return super.getTerminalMarker();
    }
}
