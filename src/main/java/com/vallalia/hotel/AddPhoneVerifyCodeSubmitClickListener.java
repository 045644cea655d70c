/*
 * Submits the code the user typed, together with the account identity the activity holds, to
 * confirm the new phone. The code must pass the session's captcha check before any request is
 * sent.
 */
package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.model.param.uc.UCModifyphoneInputCodeParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.login.UserSession;

final class AddPhoneVerifyCodeSubmitClickListener implements View.OnClickListener {

    final UCAddphoneInputVerifycodeActivity activity;

    AddPhoneVerifyCodeSubmitClickListener(UCAddphoneInputVerifycodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The code is trimmed before the check, so spaces before or after it are ignored.
        String verifyCode = activity.verifyCodeInput.getText().toString().trim();
        if (!UserSession.isCaptchaValid(verifyCode)) {
            // When the code is rejected, only the error tip is shown and no request is sent.
            activity.showErrorTip(activity.verifyCodeInput, R.string.uc_verifycode_error);
        } else {
            UCModifyphoneInputCodeParam modifyphoneInputCodeParam = new UCModifyphoneInputCodeParam();
            modifyphoneInputCodeParam.checkcode = verifyCode;
            // The values for uname, phone and uuid come from activity.userResult.data.uinfo, the
            // same source the resend listener uses. So both requests name the same account.
            modifyphoneInputCodeParam.uname = activity.userResult.data.uinfo.uname;
            modifyphoneInputCodeParam.phone = activity.userResult.data.uinfo.phone;
            modifyphoneInputCodeParam.uuid = activity.userResult.data.uinfo.uuid;
            // pwd is always sent as an empty string on this path.
            modifyphoneInputCodeParam.pwd = "";
            Request.startRequest(modifyphoneInputCodeParam,
                    ServiceMap.UC_MODIFY_OR_PHONE_INPUT_CODE, activity.mHandler,
                    RequestFeature.BLOCK, RequestFeature.CANCELABLE);
        }
    }

}
