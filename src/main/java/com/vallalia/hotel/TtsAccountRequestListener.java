/*
 * Dismisses the dialog and requests the TTS account item. The request uses the session's user id,
 * name and uuid. It is started with the get_data string as its message and the BLOCK and
 * CANCELABLE features, and its reply goes to the cashback activity's mHandler.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.model.param.pay.TTSAccountGetItemParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.login.UserSession;

final class TtsAccountRequestListener implements DialogInterface.OnClickListener {
    final HotelApplyCashbackActivity activity;
    
    TtsAccountRequestListener(HotelApplyCashbackActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        TTSAccountGetItemParam param = new TTSAccountGetItemParam();
        UserSession.getInstance();
        param.userid = UserSession.getUserid();
        UserSession.getInstance();
        param.uname = UserSession.getUsername();
        UserSession.getInstance();
        param.uuid = UserSession.getUuid();
        Request.startRequest(param,
        	ServiceMap.TTS_ACCOUNT_GET_ITEM,
        	this.activity.mHandler,
        	this.activity.getString(R.string.get_data),
        	RequestFeature.BLOCK,
            RequestFeature.CANCELABLE);
    }
}
