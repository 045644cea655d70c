/*
 * Reads device facts through the application context of the CashierApp singleton: an identifier,
 * the preferred APN name and a position as text. Each lookup falls back step by step, and
 * getApnName and getCoordinates return an empty string when nothing is found.
 */
package com.Vallalia.sdk.pay.utils;

import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class DeviceInfo {
	public static String getDeviceId2() {
		TelephonyManager telephonyManager = (TelephonyManager) CashierApp
				.getInstance().getmApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		// TextUtils.isEmpty covers both null and "", so either one switches to the ANDROID_ID
		// secure setting.
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Secure.getString(CashierApp.getInstance()
					.getmApplicationContext().getContentResolver(),
					Secure.ANDROID_ID);
		}
		return deviceId;
	}

	public static final Uri preferApnUri = Uri
			.parse("content://telephony/carriers/preferapn");

	public static String getApnName() {
		String apnName;
		try {
			Cursor c = CashierApp
					.getInstance()
					.getmApplicationContext()
					.getContentResolver()
					.query(preferApnUri, new String[] { "_id", "apn", "type" },
							null, null, null);
			if (c != null) {
				c.moveToFirst();
				// A cursor with no rows, or one that moveToFirst leaves past the end, gives ""
				// without reading a column.
				apnName = c.getCount() == 0 || c.isAfterLast() ? "" : c
						.getString(c.getColumnIndex("apn"));
				c.close();
			} else {
				// When the query with the projection returns no cursor, the same URI is queried
				// again with all columns and the "user" column of the first row is returned; if
				// there is still no cursor, the result is "".
				c = CashierApp.getInstance().getmApplicationContext().getContentResolver().query (preferApnUri, null, null, null, null);
                if (c != null){
                    c.moveToFirst();
                    apnName = c.getString(c.getColumnIndex("user"));
                    c.close();
                    return apnName;
                }else{
                    return "";
                }
			}
		} catch (Exception e1) {
			// Any exception from the query path lands here and the active network's extra info is
			// used instead; a second failure, such as a null network info, yields "".
			try {
				ConnectivityManager cm = (ConnectivityManager) CashierApp
						.getInstance().getmApplicationContext()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				apnName = cm.getActiveNetworkInfo().getExtraInfo();
			} catch (Exception e2) {
				apnName = "";
			}
		}
		return apnName;
	}

    /**
     * Returns the provider's last known fix and also registers a LocationListenerImpl for updates
     * every 2000 ms or 10 m, so each call adds one more registration. Any exception, such as an
     * unknown provider or a denied permission, gives null.
     */
    private static Location fetchLocation(String providerName) {
		Location fetchedLocation = null;
		try {
			final LocationManager locationManager = (LocationManager) CashierApp
					.getInstance()
					.getmApplicationContext()
					.getSystemService(Context.LOCATION_SERVICE);
			fetchedLocation = locationManager
					.getLastKnownLocation(providerName);
			locationManager.requestLocationUpdates(providerName, 2000, 10,
					new LocationListenerImpl(locationManager));
		} catch (Exception e) {
			Object[] objects = new Object[1];
			objects[0] = e;
			CalendarConstants.resetStateI();
			fetchedLocation = null;
		}
        return fetchedLocation;
    }

	public static String getCoordinates() {
		// The network provider is tried first and GPS only when it has no fix. The text gives
		// longitude before latitude: 116.4 and 39.9 become "116.4,39.9".
		Location fetchedLocation = fetchLocation(LocationManager.NETWORK_PROVIDER);
		if (fetchedLocation == null) {
			fetchedLocation = fetchLocation(LocationManager.GPS_PROVIDER);
		}
		if (fetchedLocation != null) {
			return new StringBuilder(String.valueOf(
					fetchedLocation.getLongitude())).append(",")
					.append(fetchedLocation.getLatitude()).toString();
		} else {
			return "";
		}
	}
}
