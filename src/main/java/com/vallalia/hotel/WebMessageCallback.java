/*
 * Handler callback for the web screen that stops the location helper, if one exists, when message
 * 0 arrives.
 */
package com.vallalia.hotel;

import android.os.Handler;
import android.os.Message;

final class WebMessageCallback implements Handler.Callback {
    final WebActivity activity;

    WebMessageCallback(WebActivity webActivity) {
        activity = webActivity;
    }

    public final boolean handleMessage(Message message) {
        switch (message.what) {
            default:
                // Returning false in every case leaves the message to the handler's own
                // handleMessage as well.
                return false;
            case 0:
                if (activity.locationHelper != null)
                    activity.locationHelper.stop();
                return false;
        }
    }
}
