package com.igexin.sdk.coordinator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push service's notification receiver (the push SDK is not served). The app only
 * names this class to switch the component off when push is turned off.
 */
public class NotificationCenterAIDLReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
