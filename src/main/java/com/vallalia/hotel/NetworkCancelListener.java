/*
 * Cancel handler for a network dialog. It first asks the network manager to cancel the task tied
 * to the given parameters, then notifies the activity through onNetCancel.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.task.net.NetworkManager;
import com.vallalia.hotel.task.net.NetworkParam;

final class NetworkCancelListener implements DialogInterface.OnCancelListener {

    final BaseActivity activity;
    final NetworkParam param;

    NetworkCancelListener(BaseActivity baseActivity, NetworkParam networkParam) {
        activity = baseActivity;
        param = networkParam;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
        NetworkManager.getInstance().cancelTaskByParam(param);
        activity.onNetCancel();
    }
}
