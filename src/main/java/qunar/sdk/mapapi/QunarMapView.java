/*
 * Hosts an engine-specific map inside a LinearLayout. On construction it asks MapFactory for a
 * MapDelegate chosen by the options' map type, then adds the delegate's view to fill the layout.
 * Map and location controllers are created lazily from that view and cached until onDestroy clears
 * them. The hosting Activity forwards onResume, onPause and onDestroy, which pass through to the
 * delegate, and permission results are relayed to an optional PermissionCallback.
 */
package qunar.sdk.mapapi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import qunar.sdk.PermissionCallback;

public class QunarMapView extends LinearLayout implements PermissionCallback {

    private MapDelegate mapDelegate;
    private ViewGroup mapView = null;
    private MapController mapController = null;
    private LocationController locationController = null;
    private QunarMapInitOptions options;
    private PermissionCallback permissionsListener;
    private Context context;

    public QunarMapView(Context context) {
        super(context);
        this.context = context;
        initMap(null);
    }

    /**
     * Builds the same defaults initMap uses for null options, so a view inflated from XML matches
     * one built with QunarMapView(Context).
     */
    public QunarMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        QunarMapInitOptions options = new QunarMapInitOptions();
        options.compassEnabled = false;
        options.zoomControlsEnabled = false;
        options.scaleControlEnabled = false;
        if (SDKInitializer.getContext() != null) {
            QunarMapType tempType = SDKInitializer.getMapType();
            if (tempType != null) {
                options.mapType = tempType;
            }
        }
        initMap(options);
    }

    public QunarMapView(Context context, QunarMapInitOptions opts) {
        super(context);
        this.context = context;
        initMap(opts);
    }

    public void setPermissionsListener(PermissionCallback permissionsListener) {
        this.permissionsListener = permissionsListener;
        // If READ_PHONE_STATE is not granted to this process, the missing permission is passed at
        // once to onPermissionResult with request code 51, which applies its own SDK check.
        if (context.checkPermission(Manifest.permission.READ_PHONE_STATE, android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            onPermissionResult(new String[]{Manifest.permission.READ_PHONE_STATE}, 51);
        }
    }

    private void initMap(QunarMapInitOptions opts) {
        // Null options get the compass, zoom and scale controls turned off, and take the map type
        // from SDKInitializer when it has both a context and a type; otherwise the
        // QunarMapInitOptions default type stays.
        if (opts == null) {
            opts = new QunarMapInitOptions();
            opts.compassEnabled = false;
            opts.zoomControlsEnabled = false;
            opts.scaleControlEnabled = false;
            if (SDKInitializer.getContext() != null) {
                QunarMapType tempType = SDKInitializer.getMapType();
                if (tempType != null) {
                    opts.mapType = tempType;
                }
            }
        }
        options = opts;
        mapDelegate = MapFactory.createMapDelegate(context, options);
        // With no delegate, as for a type MapFactory does not handle, mapView stays null and the
        // layout stays empty.
        if (mapDelegate != null) {
            LayoutParams reLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mapView = mapDelegate.getView();
            mapView.setClickable(true);
            mapView.setEnabled(true);
            this.addView(mapView, reLayoutParams);
        }
    }

    /**
     * @return 获取地图控制器
     */
    public final MapController getMapController() {
        // Built once from the current mapView. After onDestroy, mapView is null, so a later call
        // gets null back from the factory's instanceof check.
        if (mapController == null) {
            mapController = MapFactory.createMapController(mapView, getMapType());
        }
        return mapController;
    }

    /**
     * @return 获取定位控制器
     */
    public final LocationController getLocationController() {
        // Makes sure the map controller exists before calling the location factory, which for
        // BAIDU maps reads it back through getMapController.
        if (mapController == null) {
            mapController = MapFactory.createMapController(mapView, getMapType());
        }
        if (locationController == null) {
            locationController = MapFactory.createLocationController(this);
        }
        return locationController;
    }

    public final ViewGroup getMapView() {
        return mapView;
    }

    /**
     * 在Activity.onDestroy()中添加改方法
     */
    public final void onDestroy() {
        // Both controllers are called before the delegate's own onDestroy. The delegate itself
        // stays referenced, so getMapType still answers afterwards.
        if (mapController != null) {
            mapController.clearOverlays("the_guy_want_to_cry");
        }
        if (locationController != null) {
            locationController.setProvider("the_guy_want_to_cry");
        }
        if (mapDelegate != null) {
            mapDelegate.onDestroy();
        }
        locationController = null;
        mapController = null;
        mapView = null;
    }

    /**
     * 在Activity.onResume()中添加改方法
     */
    public final void onResume() {
        if (null != mapDelegate) {
            mapDelegate.onResume();
        }
    }

    /**
     * 在Activity.onPause()中添加改方法
     */
    public final void onPause() {
        if (null != mapDelegate) {
            mapDelegate.onPause();
        }
    }

    public final QunarMapType getMapType() {
        // Null when no delegate was created; otherwise the type from the delegate's options.
        return mapDelegate == null ? null : mapDelegate.getOptions().mapType;
    }

    @Override
    public final void onPermissionResult(String[] permission, int requestCode) {
        // Results are dropped when no listener is set or the device runs below Android M.
        if (null != permissionsListener && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionsListener.onPermissionResult(permission, requestCode);
        }
    }
}
