/*
 * Checks the verification code and the new password typed twice on the find-password screen. Once
 * they all pass, it sends them with the session's find-password phone and login data to reset the
 * password.
 */
package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.model.param.uc.UCFindpwdInputVerifyCodeParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.login.UserSession;

final class FindPwdInputSubmitClickListener implements View.OnClickListener {

    final UCFindpwdInputverifyActivity activity;

    FindPwdInputSubmitClickListener(UCFindpwdInputverifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The trimmed code is stored on the activity before any check runs. So activity.verifyCode
        // holds the latest text even when the check rejects it.
        activity.verifyCode = activity.verifyCodeInput.getText().toString().trim();
        String newPwd = activity.newPwdInput.getEditText().getText().toString().trim();
        String rePwd = activity.confirmPwdInput.getEditText().getText().toString().trim();

        // The checks run in order, and only the first failure shows its tip. The code is checked
        // first, then the new password, then the confirmation, then whether the two match.
        if (!UserSession.isCaptchaValid(activity.verifyCode)) {
            activity.showErrorTip(activity.verifyCodeInput,
                    activity.getString(R.string.uc_verifycode_error));
        } else if (!UserSession.isPasswordValid(newPwd)) {
            activity.showErrorTip(activity.newPwdInput.getEditText(),
                    activity.getString(R.string.uc_pwd_error));
        } else if (!UserSession.isPasswordValid(rePwd)) {
            activity.showErrorTip(activity.confirmPwdInput.getEditText(),
                    activity.getString(R.string.uc_pwd_error));
        } else if (!newPwd.equals(rePwd)) {
            activity.showErrorTip(activity.confirmPwdInput.getEditText(),
                    activity.getString(R.string.uc_pwd_notequal));
        } else {
            UCFindpwdInputVerifyCodeParam findpwdInputVerifyCodeParam = new UCFindpwdInputVerifyCodeParam();
            findpwdInputVerifyCodeParam.checkcode = activity.verifyCode;
            findpwdInputVerifyCodeParam.pwd = newPwd;
            // The phone is read from UserSession, where the earlier step stored it. It is not read
            // from any field on this screen.
            findpwdInputVerifyCodeParam.phone = UserSession.getInstance().getFindPwdPhone();

            // The user name, loginT and paramJson are all taken from the session. Any of them that
            // the session has not set is sent as the session returns it.
            findpwdInputVerifyCodeParam.uname = UserSession.getInstance().getUsername();
            findpwdInputVerifyCodeParam.loginT = UserSession.getInstance().getLoginT();
            findpwdInputVerifyCodeParam.paramJson = UserSession.getInstance().getUcParamJson();
            Request.startRequest(findpwdInputVerifyCodeParam,
                    ServiceMap.UC_FIND_PWD_INPUT_VERIFY_CODE,
                    activity.mHandler, RequestFeature.BLOCK, RequestFeature.CANCELABLE);
        }
    }

}
