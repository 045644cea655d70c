package com.Vallalia.sdk.pay.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Keeps isWifi up to date once registered, so that requests pick the WLAN or the mobile proxy.
 */
public class NetConnChangeReceiver extends BroadcastReceiver {

	public static volatile boolean registered;
	public static volatile boolean isWifi;

	public static synchronized void register(Context context) {
		if (!registered) {
			update(context);
			context.registerReceiver(new NetConnChangeReceiver(),
					new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
			registered = true;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		update(context);
	}

	private static void update(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		isWifi = info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
