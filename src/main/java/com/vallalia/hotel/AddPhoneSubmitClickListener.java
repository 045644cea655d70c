package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.model.param.uc.UCCheckPhoneParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.InputValidator;
import com.vallalia.hotel.utils.login.UserSession;

/**
 * Checks the phone number typed on the add-phone screen locally and, if it passes, asks the server
 * to check it. The current session phone is sent as the old value, which makes the same request
 * cover both adding and updating.
 */
final class AddPhoneSubmitClickListener implements View.OnClickListener {

    final UCAddphoneActivity activity;

    AddPhoneSubmitClickListener(UCAddphoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed before it is checked, so spaces typed before or after the number do
        // not make it fail.
        String phone = activity.phoneInput.getEditText().getText().toString().trim();
        if (InputValidator.isValidPhone(phone)) {
            UCCheckPhoneParam checkPhoneParam = new UCCheckPhoneParam();
            checkPhoneParam.phone = phone;
            checkPhoneParam.oldPhone = UserSession.getInstance().getPhone();
            // BLOCK and CANCELABLE are passed with the request. The response goes to the
            // activity's mHandler, which decides what happens next.
            Request.startRequest(checkPhoneParam, ServiceMap.UC_ADD_OR_UPDATE_PHONE_CHECK,
                    activity.mHandler, RequestFeature.BLOCK, RequestFeature.CANCELABLE);
        } else {
            // No request is sent when the number fails the check. The error tip is attached to the
            // input field itself.
            activity.showErrorTip(activity.phoneInput.getEditText(),
                    activity.getString(R.string.phone_error));
        }
    }

}
