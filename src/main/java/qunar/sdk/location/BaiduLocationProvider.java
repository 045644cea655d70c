/*
 * Wraps a Baidu LocationClient as a LocationProvider. start builds client options from a
 * LocationRequest, registers this object as the SDK listener and asks for a fix. The SDK then
 * calls onReceiveLocation, which updates the shared currentLocation in place, keeps up to five
 * snapshots and forwards the fix to the listener. release appends those snapshots to the list
 * stored in SharedPreferences, then unregisters and stops. pause turns GPS off and stops the
 * client but leaves started true, so a later start reuses the client's current options.
 */
package qunar.sdk.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.ArrayList;
import java.util.List;

public final class BaiduLocationProvider extends LocationProvider implements BDLocationListener {

    /**
     * Created in the constructor and not reassigned afterwards.
     */
    private LocationClient client;

    private Context context2;

    /**
     * Recent fix snapshots, written out by release; nothing shown here clears it.
     */
    private ArrayList<QLocation> cache;

    /**
     * Set once options are applied; while it is true, start skips building options, and only
     * release resets it.
     */
    private boolean started = false;

    public BaiduLocationProvider(Context context) {
        super(context);
        this.context2 = context;

        client = new LocationClient(this.context2);
        cache = new ArrayList<QLocation>();

    }

    @Override
    public final void start() {
        if (client == null) {
            return;
        }

        // Options are applied only when they are a LocationRequest; otherwise the client starts
        // with the options it already holds.
        if (!started && client != null && options != null
                && options instanceof LocationRequest) {

            LocationRequest locationRequest = (LocationRequest) options;
            LocationClientOption opt = new LocationClientOption();
            opt.setScanSpan(locationRequest.scanSpan);
            opt.setOpenGps(locationRequest.isEnabled());
            opt.setCoorType(BDGPSCoorType.toCoorString(locationRequest.getCoorType()));
            opt.setLocationMode(BDGPSLocationMode.toSdkMode(locationRequest.getLocationMode()));
            opt.setTimeOut(locationRequest.timeout);
            opt.setAddrType("all");
            //带国家名和国家代码，不带这个字段只能根据GPS确定是否是海外
            client.setLocOption(opt);
            started = true;
        }

        // These run on every call, including after pause, so they re-attach the listener that
        // pause removed.
        client.registerLocationListener(this);
        client.start();
        client.requestLocation();
    }

    @Override
    public final void stop() {
        if (client != null) {
            client.stop();
        }
    }

    @Override
    public final void release() {

        // Snapshots are saved before the listener is removed and the client stopped.
        saveCache(context2, cache);

        if (client != null) {
            client.unRegisterLocationListener(this);
        }

        stop();

        // 初始化状态
        started = false;
    }

    /**
     * Reads the JSON list under "cachgps", appends the in-memory snapshots and commits it back;
     * LocationService.prepareProvider takes the last entry as the newest cached fix. Example: 3
     * stored plus 5 cached writes 8.
     */
    private static void saveCache(Context context,
                                  ArrayList<QLocation> cache) {
        // put in cache, save in preference
        SharedPreferences share = context.getSharedPreferences("qunargpsshare",
                Context.MODE_PRIVATE);

        List<QLocation> saveCache = LocationJsonUtil.fromJson(share.getString("cachgps", ""));

        // Fixes are appended to the stored list; an empty or unreadable stored value starts a
        // new list.
        if (saveCache == null || saveCache.isEmpty()) {
            saveCache = new ArrayList<QLocation>();
        }
        saveCache.addAll(cache);
        String v = LocationJsonUtil.toJson(saveCache);
        SharedPreferences.Editor editor = share.edit();
        editor.putString("cachgps", v);
        editor.commit();
    }

    @Override
    public final void pause() {
        if (client != null) {
            try {
                // GPS is switched off in the client's options before it is unregistered and
                // stopped; a SecurityException is printed and skips the remaining steps.
                LocationClientOption opt = client.getLocOption();
                opt.setOpenGps(false);
                client.setLocOption(opt);
                client.unRegisterLocationListener(this);
                client.stop();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onReceiveLocation(BDLocation bdLoc) {
        // A null fix or one with a latitude or longitude of exactly zero counts as no fix, and the
        // listener receives the previous currentLocation, which may be null.
        if (bdLoc == null || bdLoc.getLatitude() == 0.0
                || bdLoc.getLongitude() == 0.0) {
            if (listener != null) {
                listener.onReceiveLocation(currentLocation);
            }
            return;
        }
        int type = bdLoc.getLocType();

        // only these location types are parsed as a valid location
        if (type == 61 || type == 65 || type == 66 || type == 161) {
            // The first valid fix creates currentLocation; later ones overwrite that same object
            // under its lock, so anyone holding the reference sees the new values.
            if (currentLocation == null) {
                currentLocation = new QLocation(bdLoc);
            } else {
                synchronized (currentLocation) {
                    currentLocation.updateFrom(bdLoc);
                }
            }
            // Without a listener, a valid fix updates currentLocation but is neither cached nor
            // forwarded.
            if (listener != null) {
                // Keeps the cache at no more than five entries by dropping the oldest. Each entry
                // is a separate snapshot of the fix.
                if (cache.size() >= 5) {
                    // remove first and insert to last
                    cache.remove(0);
                }
                cache.add(new QLocation(bdLoc));
                listener.onReceiveLocation(currentLocation);
            }
        }
    }

}
