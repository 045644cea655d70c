/*
 * On click, builds the modify-phone request from the session's username, pending new phone and
 * uuid, plus the password held by the verify activity. It then sends the request to that
 * activity's handler.
 */
package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.model.param.uc.UCModifyPhoneParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.login.UserSession;

/**
 * 修改手机号发送数据
 */
final class ModifyPhoneClickListener implements View.OnClickListener {
    final UCModifyPhoneVerifyActivity activity;

    ModifyPhoneClickListener(UCModifyPhoneVerifyActivity ucModifyPhoneVerifyActivity) {
        activity = ucModifyPhoneVerifyActivity;
    }

    public final void onClick(View v) {
        UCModifyPhoneParam ucModifyPhoneParam = new UCModifyPhoneParam();
        // Each value comes from a static UserSession getter, and the result of the getInstance
        // call before it is discarded.
        UserSession.getInstance();
        ucModifyPhoneParam.uname = UserSession.getUsername();
        UserSession.getInstance();
        ucModifyPhoneParam.phone = UserSession.getModifyPhone();
        UserSession.getInstance();
        ucModifyPhoneParam.uuid = UserSession.getUuid();
        ucModifyPhoneParam.pwd = activity.pwd;

        // The request is both blocking and cancelable, matching the other phone-change submits.
        Request.startRequest(ucModifyPhoneParam, ServiceMap.UC_MODIFY_OR_ADD_PHONE, activity.mHandler,
                new Request.RequestFeature[]{Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE});

    }
}
