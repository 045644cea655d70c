package com.vallalia.hotel;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.utils.login.AlertDialogBuilder;

/**
 * Opens the fast login (kind 15) for the edit screen's result (request code 1), carrying the
 * request params as JSON text.
 */
final class HotelCommentSubmitParamClickListener implements DialogInterface.OnClickListener {
    final NetworkParam param;
    final HotelCommentEditActivity activity;
    
    HotelCommentSubmitParamClickListener(HotelCommentEditActivity activity, NetworkParam param) {
    this.activity = activity;
    this.param = param;
}
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The whole param object is serialized with fastjson when the button is clicked, not when
        // the listener is built.
        new AlertDialogBuilder(this.activity.getContext(), 15, true).setJsonData(JSON.toJSONString(this.param.param)).setRequestCode(1).build().start();
    }
}
