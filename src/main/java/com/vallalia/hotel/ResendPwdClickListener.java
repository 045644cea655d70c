/*
 * On click, builds a resend-password request from the session's loginT and phone. It starts that
 * request through Request with the activity's handler, so the reply reaches that handler; BLOCK
 * and CANCELABLE are passed as features.
 */
package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.model.param.uc.UCResendPwdParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.login.UserSession;

final class ResendPwdClickListener implements View.OnClickListener {

    private final RegisterVerifyActivity activity;

    ResendPwdClickListener(final RegisterVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        final UCResendPwdParam param = new UCResendPwdParam();
        UserSession.getInstance();
        // Session values are read at click time, so whatever the session holds then is what gets
        // sent.
        param.loginT = UserSession.getLoginT();
        UserSession.getInstance();
        param.phone = UserSession.getPhone();
        Request.startRequest(param, ServiceMap.UC_RESEND_PWD,
                activity.mHandler, Request.RequestFeature.BLOCK,
                Request.RequestFeature.CANCELABLE);
    }
}
