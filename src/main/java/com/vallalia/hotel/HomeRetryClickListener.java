/*
 * Retry button for home-screen dialogs: dismisses the dialog and starts the same network request
 * again from the stored param, with results delivered to the home activity's handler.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;

/**
 * 请求网络
 *
 */
class HomeRetryClickListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;
    final NetworkParam param;

    HomeRetryClickListener(HomeActivity homeActivity, NetworkParam networkParam) {
        activity = homeActivity;
        param = networkParam;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        Request.startRequest(param, activity.mHandler);
    }
}
