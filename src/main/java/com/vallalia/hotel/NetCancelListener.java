/*
 * When the dialog is cancelled, cancels the network task tied to the captured parameter and then
 * calls the activity's onNetCancel, in that order.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.task.net.NetworkManager;
import com.vallalia.hotel.task.net.NetworkParam;

final class NetCancelListener implements DialogInterface.OnCancelListener {
    final HomeActivity activity;
    final NetworkParam param;
    
    NetCancelListener(HomeActivity activity, NetworkParam param) {
        this.activity = activity;
        this.param = param;
    }
    
    public final void onCancel(DialogInterface arg0) {
        NetworkManager.getInstance().cancelTaskByParam(this.param);
        this.activity.onNetCancel();
    }
}
