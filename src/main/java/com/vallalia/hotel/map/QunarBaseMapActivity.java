/*
 * Base activity for map screens built on the location base. onCreate sets up the map SDK. Each
 * setContentView overload then looks up the layout's map view, its controllers and geocoder, and
 * registers this activity as their listener. Lifecycle calls are passed to the map view, with any
 * Throwable ignored. onMapLoaded sets mapLoadFinish and then calls the abstract onMapLoadFinish.
 * Location results move the map to the new position once the map exists.
 */
package com.vallalia.hotel.map;

import android.os.Bundle;
import android.view.View;

import com.vallalia.hotel.R;
import com.vallalia.hotel.log.ElapsedClock;

import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.LocationController;
import qunar.sdk.mapapi.MapController;
import qunar.sdk.mapapi.MapFactory;
import qunar.sdk.mapapi.MapInitializer;
import qunar.sdk.mapapi.QunarLocationConfigeration;
import qunar.sdk.mapapi.QunarMapType;
import qunar.sdk.mapapi.QunarMapView;
import qunar.sdk.mapapi.SDKInitializer;
import qunar.sdk.mapapi.entity.QMarker;
import qunar.sdk.mapapi.listener.InfoWindowClickListener;
import qunar.sdk.mapapi.listener.MapClickListener;
import qunar.sdk.mapapi.listener.MapLoadedListener;
import qunar.sdk.mapapi.listener.MapLongClickListener;
import qunar.sdk.mapapi.listener.MapReadyListener;
import qunar.sdk.mapapi.listener.MapStatusListener;

/**
 * 地图用的是百度地图
 */
public abstract class QunarBaseMapActivity extends QunarBaseLocationActivity implements MapClickListener,
        MapLoadedListener, MapLongClickListener, MapStatusListener,MapReadyListener, InfoWindowClickListener{


    /**
     * 显示地图的view
     */
    protected QunarMapView mapView;
    /**
     * 百度地图的控制器
     */
    protected MapController qunarMap;
    /**
     * 根据位置得到各种信息
     */
    protected MapInitializer qunarGeoCoder;

    protected QLocation mapLocation;
    
    public LocationController qunarMapControl;
    
    /**
     * False until onMapLoaded; also reset in onCreate and onDestroy, so it is true only while a
     * loaded map is alive.
     */
    protected boolean mapLoadFinish = false;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        ElapsedClock.constantZero1();
        // The base onCreate creates locationFacade, so the one-shot call below must come after it.
        super.onCreate(savedInstanceState);
        mapLoadFinish = false;
        // Set up in onCreate so the map SDK is ready before setContentView inflates the map view,
        // provided subclasses call super.onCreate first.
        SDKInitializer.initialize(this.getApplication(),QunarMapType.BAIDU);
        locationFacade.enableOneShot();
    }

    @Override
    public void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // initMapView must run first, because initListener uses qunarMap and qunarGeoCoder, which
        // it assigns.
        initMapView();
        initListener();
    }
    
    @Override
    public void setContentView(View layoutResID){
        super.setContentView(layoutResID);
        initMapView();
        initListener();
    }

    /**
     * 地图相关初始化
     */

    public void initMapView() {
        // The layout must contain a QunarMapView with id mapView; otherwise the cast or the next
        // call throws.
        mapView = (QunarMapView) findViewById(R.id.mapView);
        qunarMap = mapView.getMapController();
        qunarMapControl = mapView.getLocationController();
        qunarMapControl.onPause();
        qunarMapControl.setConfig(QunarLocationConfigeration.NORMAL);
        qunarGeoCoder = MapFactory.createInitializer();
    }

    public void initListener() {
        qunarMap.setMapLoadedListener(this);
        qunarMap.setMapEventListener(this);
        qunarMap.setMapLongClickListener(this);
        qunarMap.setMapStatusListener(this);
        qunarGeoCoder.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
             try {
            // Any Throwable from the map view is swallowed, so a map failure does not end the
            // activity's lifecycle call.
            mapView.onResume();
        } catch (final Throwable e) {
        }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
             try {
            mapView.onPause();
        } catch (final Throwable e) {
        }
        }

    }
    
    @Override
    protected void onStop() {
        // Stops the location service here, while the base onStop unregisters it.
        super.onStop();
        if(locationFacade != null){
            locationFacade.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before teardown so onMapLoadFinish work is not treated as still valid while the
        // activity is destroyed.
        mapLoadFinish = false;
        super.onDestroy();
        if (locationFacade != null) {
            locationFacade.stop();
        }
        if(qunarGeoCoder != null){
            qunarGeoCoder.initialize();
        }
        if (mapView != null) {
             try {
            mapView.onDestroy();
        } catch (final Throwable e) {
        }
        }
    }

    @Override
    public void onMapClick(final QLocation arg0) {
    	
    }

    @Override
    public void onMapLoaded() {
        // Set before the callback, so onMapLoadFinish sees mapLoadFinish as true.
        mapLoadFinish = true;
        onMapLoadFinish();
    }

    @Override
    public void onMapLongClick(final QLocation arg0) {
    }

    @Override
    public void onMarkerClick(final QMarker marker) {
    }
    
    @Override
    public void onInfoWindowClick(final Object obj) {
    }


    @Override
    public void onReceiveLocation(final QLocation loc) {
        // Ignores a null location and any result that arrives before setContentView has created
        // qunarMap.
        if (loc != null) {
            if (qunarMap != null) {
                qunarMap.setLocation(loc);
            }
        }
    }
    
    @Override
	public void onGetReverseGeoCodeResult(final boolean success, final QLocation loc, final String result) {
	}
    
    /**
     * Subclasses put work that needs a loaded map here; it runs once per onMapLoaded call.
     */
    abstract protected void onMapLoadFinish();
}
