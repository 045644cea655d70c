/*
 * Wraps a Baidu MapView as the map delegate. The constructor copies each gesture and control flag
 * from the init options into BaiduMapOptions and then builds the view. The lifecycle methods
 * forward to that view, so callers relay the host's resume, pause and destroy events through them.
 */
package qunar.sdk.mapapi.baidu;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.MapView;

import qunar.sdk.mapapi.MapDelegate;
import qunar.sdk.mapapi.QunarMapInitOptions;
import qunar.sdk.mapapi.QunarMapType;

public final class BaiduMapHost implements MapDelegate {

    private MapView mapView = null;
    private QunarMapInitOptions initOptions;

    @Override
    public final ViewGroup getView() {
        return mapView;
    }

    /**
     * Every flag is read from initOptions, so a null argument throws NullPointerException here
     * before any view is built.
     */
    public BaiduMapHost(Context context, QunarMapInitOptions initOptions) {

        this.initOptions = initOptions;

        BaiduMapOptions options = new BaiduMapOptions();
        options.compassEnabled(initOptions.compassEnabled);
        options.overlookingGesturesEnabled(initOptions.overlookingGesturesEnabled);
        options.rotateGesturesEnabled(initOptions.rotateGesturesEnabled);
        options.scaleControlEnabled(initOptions.scaleControlEnabled);
        options.zoomControlsEnabled(initOptions.zoomControlsEnabled);
        options.zoomGesturesEnabled(initOptions.zoomGesturesEnabled);
        mapView = new MapView(context, options);
    }

    @Override
    public final void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public final void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public final void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * When no options are held, a fresh default set marked as a Baidu map is created and kept, so
     * the result is not null.
     */
    @Override
    public final QunarMapInitOptions getOptions() {
        if (initOptions == null) {
            initOptions = new QunarMapInitOptions();
            initOptions.mapType = QunarMapType.BAIDU;
        }
        return initOptions;
    }
}
