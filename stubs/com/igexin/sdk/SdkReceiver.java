package com.igexin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the push service's receiver (the push SDK is not served). The app only names this
 * class to switch the component off when push is turned off; it receives nothing here.
 */
public class SdkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
