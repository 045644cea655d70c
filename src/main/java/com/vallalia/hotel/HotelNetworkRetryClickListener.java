/*
 * Retry button handler: dismisses the dialog, then starts the request again for the stored
 * NetworkParam through Request.startRequest, passing the activity's mHandler.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;

final class HotelNetworkRetryClickListener  implements DialogInterface.OnClickListener {
    final NetworkParam param;
    final BaseActivity activity;
    
    HotelNetworkRetryClickListener(BaseActivity activity, NetworkParam param) {
    this.activity = activity;
    this.param = param;
}
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Request.startRequest(this.param, this.activity.mHandler);
    }
}
