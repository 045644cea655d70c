/*
 * Dialog button that dismisses the dialog and requests the user's TTS account items. The
 * parameters are filled with the session's user id, user name and uuid.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.model.param.pay.TTSAccountGetItemParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.login.UserSession;

final class TtsAccountQueryListener implements DialogInterface.OnClickListener {

    final HotelOrderDetailActivity activity;

    TtsAccountQueryListener(HotelOrderDetailActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        TTSAccountGetItemParam param = new TTSAccountGetItemParam();
        UserSession.getInstance();
        param.userid = UserSession.getUserid();
        UserSession.getInstance();
        param.uname = UserSession.getUsername();
        UserSession.getInstance();
        param.uuid = UserSession.getUuid();
        // The request blocks with a progress text from R.string.get_data, can be cancelled, and
        // delivers its reply to the activity's mHandler.
        Request.startRequest(param, ServiceMap.TTS_ACCOUNT_GET_ITEM, activity.mHandler, activity.getString(R.string.get_data), RequestFeature.BLOCK, RequestFeature.CANCELABLE);
    }
}
