/*
 * On each non-null broadcast, records in static fields whether the active network is Wi-Fi, then
 * shows a short toast if the foreground task belongs to the app and its top activity's class is in
 * a class-name set. isNetworkConnected is a separate check that any network is connected.
 */
package com.vallalia.hotel.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.vallalia.hotel.utils.AppCache;

import java.util.HashSet;
import java.util.List;

public class NetConnChangeReceiver extends BroadcastReceiver {

	/**
	 * Matched against the top activity's class name; with no match, no toast is shown.
	 */
	static HashSet<String> whitelistActivities = new HashSet<>(20);
	
	public static boolean onWlan;
	/**
	 * Becomes true after the first updateNetworkState call, so an initial false in onWlan can be
	 * told apart from a computed one.
	 */
	public static boolean checked;
	

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		// Runs first, so the static state is refreshed even when a later early return skips the
		// toast.
		updateNetworkState(context);
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am == null) {
			return;
		}
		List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
		if (runningTasks == null) {
			return;
		}
		boolean hasHotelGuard = false;
		for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
			boolean contains = runningTaskInfo.topActivity.getPackageName().equals("com.vallalia.hotel")
					|| runningTaskInfo.baseActivity.getPackageName().equals("com.vallalia.hotel");

			if (!contains) {
				continue;
			}
			if (whitelistActivities.contains(runningTaskInfo.topActivity.getClassName())) {
				hasHotelGuard = true;
				break;
			}
		}
		if (hasHotelGuard) {
			if (onWlan) {
				Toast.makeText(context, "\u5f53\u524d\u7f51\u7edc\u5df1\u5207\u6362\u81f3WLAN\u6a21\u5f0f", Toast.LENGTH_SHORT).show();
			} else {
				// Off Wi-Fi, the toast needs the cached autoSwapImage flag, which defaults to
				// false.
				if (AppCache.getBoolean("autoSwapImage", false)) {
					Toast.makeText(context, "\u60a8\u4e0d\u5728WLAN\u73af\u5883\u4e2d\uff0c\u5df1\u667a\u80fd\u5207\u6362\u5230\u56fe\u7247\u9690\u85cf\u6a21\u5f0f\u4ee5\u8282\u7701\u6d41\u91cf", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public static boolean isNetworkConnected(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] allNetworkInfo = cm.getAllNetworkInfo();
			if (allNetworkInfo != null) {
				// Returns true as soon as one network is CONNECTED; it returns false when there is
				// no manager, no array or no connected entry.
				for (int i = 0; i < allNetworkInfo.length; i++) {
					if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public static void updateNetworkState(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			onWlan = ni.getType() == ConnectivityManager.TYPE_WIFI;
		} else {
			onWlan = false;
		}
		checked = true;
	}
}
