/*
 * When a dialog is cancelled, cancels the network task for the stored NetworkParam through the
 * NetworkManager singleton, then calls the activity's onNetCancel.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.task.net.NetworkManager;
import com.vallalia.hotel.task.net.NetworkParam;

final class HotelCommentNetworkCancelListener  implements DialogInterface.OnCancelListener {
    final NetworkParam param;
    final HotelCommentEditActivity activity;
    
    HotelCommentNetworkCancelListener(HotelCommentEditActivity activity, NetworkParam param) {
        this.activity = activity;
        this.param = param;
    }
    
    @Override
    public final void onCancel(DialogInterface dialog) {
        NetworkManager.getInstance().cancelTaskByParam(this.param);
        activity.onNetCancel();
    }
}
