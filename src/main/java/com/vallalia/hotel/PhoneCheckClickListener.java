/*
 * Validates the phone-change form on click and, if it passes, asks the server to check the new
 * phone against the session's current one. The trimmed inputs are stored on the activity first, so
 * later requests and screens read the same values.
 */
package com.vallalia.hotel;

import android.text.TextUtils;
import android.view.View;

import com.vallalia.hotel.model.param.uc.UCCheckPhoneParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.InputValidator;
import com.vallalia.hotel.utils.login.UserSession;

/**
 * 验证手机号码
 */
final class PhoneCheckClickListener implements View.OnClickListener {
    final UCModifyPhoneActivity activity;

    PhoneCheckClickListener(UCModifyPhoneActivity ucModifyPhoneActivity) {
        activity = ucModifyPhoneActivity;
    }

    /**
     * Checks run in a fixed order: password empty, then phone empty, then phone format. Only the
     * first failure shows a tip on its own field, so with both fields empty the password tip
     * appears.
     */
    public final void onClick(View v) {
        activity.phone = activity.phoneInput.getEditText().getText().toString().trim();
        activity.pwd = activity.pwdInput.getEditText().getText().toString().trim();
        if (TextUtils.isEmpty(activity.pwd)) {

            activity.showErrorTip(activity.pwdInput.getEditText(), activity.getString(R.string.can_not_be_empty,
                    new Object[]{activity.getString(R.string.uc_password)}));
        } else if (TextUtils.isEmpty(activity.phone)) {

            activity.showErrorTip(activity.phoneInput.getEditText(), activity.getString(R.string.can_not_be_empty,
                    new Object[]{activity.getString(R.string.phone_num)}));
        } else if (!InputValidator.isValidPhone(activity.phone)) {

            activity.showErrorTip(activity.phoneInput.getEditText(), activity.getString(R.string.phone_error));
        } else {

            UCCheckPhoneParam param = new UCCheckPhoneParam();
            param.phone = activity.phone;
            UserSession.getInstance();
            // oldPhone is read from the session, so the check request carries both the current
            // number and the proposed one.
            param.oldPhone = UserSession.getPhone();

            Request.startRequest(param, ServiceMap.UC_ADD_OR_UPDATE_PHONE_CHECK, activity.mHandler,
                    new Request.RequestFeature[]{Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE});

        }
    }
}
