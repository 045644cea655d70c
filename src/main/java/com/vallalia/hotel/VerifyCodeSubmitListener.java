/*
 * Submits the typed verification code for the phone change after checking that it is non-empty and
 * passes UserSession.isCaptchaValid. It sends the code with the session's new phone, username and
 * uuid and the activity's password.
 */
package com.vallalia.hotel;

import android.text.TextUtils;
import android.view.View;

import com.vallalia.hotel.model.param.uc.UCModifyphoneInputCodeParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.login.UserSession;

/**
 * 提交验证码
 */
final class VerifyCodeSubmitListener implements View.OnClickListener {
    final UCModifyPhoneVerifyActivity activity;

    VerifyCodeSubmitListener(UCModifyPhoneVerifyActivity ucModifyPhoneVerifyActivity) {
        activity = ucModifyPhoneVerifyActivity;
    }

    public final void onClick(View v) {

        // The code is trimmed first, so a field holding only spaces is reported as empty.
        String code = activity.codeInput.getText().toString().trim();

        // Checking stops at the first failure, which shows a tip on the code field; only a code
        // that passes both checks reaches the blocking, cancelable request.
        if (TextUtils.isEmpty(code)) {

            activity.showErrorTip(activity.codeInput, activity.getString(R.string.can_not_be_empty, "验证码"));
        } else if (!UserSession.isCaptchaValid(code)) {

            activity.showErrorTip(activity.codeInput, activity.getString(R.string.uc_verifycode_error));
        } else {

            UCModifyphoneInputCodeParam param = new UCModifyphoneInputCodeParam();
            param.checkcode = code;
            UserSession.getInstance();
            param.phone = UserSession.getModifyPhone();
            UserSession.getInstance();
            param.uname = UserSession.getUsername();
            UserSession.getInstance();
            param.uuid = UserSession.getUuid();

            param.pwd = activity.pwd;
            Request.startRequest(param, ServiceMap.UC_MODIFY_OR_PHONE_INPUT_CODE, activity.mHandler,
                    new Request.RequestFeature[]{Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE});

        }
    }
}
