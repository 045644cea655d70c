/*
 * Logs in using the trimmed verify input as the password. If UserSession.isWithinMinLength accepts
 * it, a login request carrying the session's loginT, the paramJson from getUcParamJson, the phone
 * as uname and the input as pwd is started with the activity's handler. Otherwise an error tip
 * appears on the input field and no request is made.
 */
package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.model.param.uc.UCLoginParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.login.UserSession;

/* 点击后用输入的密码登录 */
final class UCLoginClickListener implements View.OnClickListener {

    private final RegisterVerifyActivity activity;

    UCLoginClickListener(final RegisterVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // Trimmed, so leading or trailing spaces are neither checked nor sent.
        final String input = activity.verifyInput.getText().toString().trim();

        if (UserSession.isWithinMinLength(input)) {
            final UCLoginParam param = new UCLoginParam();
            UserSession.getInstance();
            param.loginT = UserSession.getLoginT();
            UserSession.getInstance();
            param.paramJson = UserSession.getUcParamJson();
            UserSession.getInstance();
            param.uname = UserSession.getPhone();
            param.pwd = input;
            // The reply goes to activity.mHandler, not to this listener; BLOCK and CANCELABLE are
            // passed as the request features.
            Request.startRequest(param, ServiceMap.UC_LOGIN, activity.mHandler,
                    Request.RequestFeature.BLOCK,
                    Request.RequestFeature.CANCELABLE);
        } else {
            // 输入不合法, 弹出tips
            activity.showErrorTip(activity.verifyInput,
                    activity.getString(R.string.username_pwd_error));
        }
    }
}
