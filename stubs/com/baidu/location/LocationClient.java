package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK (not served): a location client with no device behind it.
 * It reports the position given by the system property {@code hotel.location}, as
 * "latitude,longitude" or "latitude,longitude,countryCode" (the code "0" or none is at home,
 * another code is abroad), in the coordinate system the client is asked for (the app asks for
 * bd09ll). Fixes are delivered on the main thread after requestLocation, and again every scan
 * span while started. Without the property, or with an unreadable value, each fix is a failure
 * (type 62, no coordinates).
 */
public class LocationClient implements Runnable {

    public static final String POSITION_PROPERTY = "hotel.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * No fix comes until requestLocation here, unlike the Baidu SDK, whose start begins locating.
     */
    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(this);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Asks for a fix; it arrives on the main thread. Ignored while the client is stopped.
     */
    public void requestLocation() {
        if (started) {
            handler.removeCallbacks(this);
            handler.post(this);
        }
    }

    @Override
    public void run() {
        if (!started) {
            return;
        }
        BDLocation location = readFix();
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
        if (started && option.getScanSpan() >= 1000) {
            handler.postDelayed(this, option.getScanSpan());
        }
    }

    private static BDLocation readFix() {
        BDLocation location = new BDLocation();
        // Used as given whatever coorType asks, unlike the Baidu SDK, which converts.
        String value = System.getProperty(POSITION_PROPERTY);
        if (value == null) {
            return location;
        }
        String[] parts = value.split(",");
        try {
            double latitude = Double.parseDouble(parts[0].trim());
            double longitude = Double.parseDouble(parts[1].trim());
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setRadius(30f);
            String code = parts.length > 2 ? parts[2].trim() : "0";
            location.setCountry("0".equals(code) ? "中国" : code, code);
            location.setLocType(BDLocation.TypeGpsLocation);
        } catch (RuntimeException e) {
            location.setLocType(BDLocation.TypeCriteriaException);
        }
        return location;
    }
}
