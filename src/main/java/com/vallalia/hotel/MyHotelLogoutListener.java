/*
 * Dialog button handler that closes the dialog and sends a UC_LOGOUT request for the current user
 * session, identified by its uuid. The reply is delivered to the activity's mHandler.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.model.param.uc.UCLogoutParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.login.UserSession;

final class MyHotelLogoutListener implements DialogInterface.OnClickListener {
    final MyHotelActivity activity;

    MyHotelLogoutListener(MyHotelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        UCLogoutParam param = new UCLogoutParam();
        param.uuid = UserSession.getInstance().getUuid();
        // This request uses BLOCK and CANCELABLE, whereas the background update requests elsewhere
        // use ADD_ONORDER.
        Request.startRequest(param, ServiceMap.UC_LOGOUT, this.activity.mHandler, Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
    }
}
