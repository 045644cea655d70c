/*
 * Resends the verification code by repeating the modify-or-add phone request with the identity
 * already loaded into the activity. It then starts the on-screen countdown.
 */
package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.model.param.uc.UCModifyPhoneParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;

final class AddPhoneResendClickListener implements View.OnClickListener {

    final UCAddphoneInputVerifycodeActivity activity;

    AddPhoneResendClickListener(final UCAddphoneInputVerifycodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The values for uname, phone and uuid are all read from activity.userResult.data.uinfo.
        // So that chain has to be filled in before the user can press resend.
        UCModifyPhoneParam modifyPhoneParam = new UCModifyPhoneParam();
        modifyPhoneParam.uname = activity.userResult.data.uinfo.uname;
        modifyPhoneParam.phone = activity.userResult.data.uinfo.phone;
        modifyPhoneParam.uuid = activity.userResult.data.uinfo.uuid;
        // The response goes to activity.mHandler. That is a different handler from
        // activity.handler, which runs the countdown.
        Request.startRequest(modifyPhoneParam, ServiceMap.UC_MODIFY_OR_ADD_PHONE,
                activity.mHandler, RequestFeature.BLOCK, RequestFeature.CANCELABLE);

        // starts the resend countdown
        activity.handler.sendEmptyMessage(1006);
    }

}
