/*
 * Starts password recovery by sending the phone typed on the find-password screen, once it passes
 * the local phone check.
 */
package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.model.param.uc.UCFindpwdParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.InputValidator;

final class FindPwdSubmitClickListener implements View.OnClickListener {

    final UCFindPwdActivity activity;

    FindPwdSubmitClickListener(UCFindPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The input is trimmed before the check, so spaces around the number are not counted
        // against it.
        String phone = activity.phoneInput.getEditText().getText().toString().trim();
        if (InputValidator.isValidPhone(phone)) {
            UCFindpwdParam findPwdParam = new UCFindpwdParam();
            findPwdParam.phone = phone;
            // The request blocks the UI and can be cancelled. The result goes to the activity's
            // mHandler.
            Request.startRequest(findPwdParam, ServiceMap.UC_FIND_PWD,
                    activity.mHandler, RequestFeature.BLOCK, RequestFeature.CANCELABLE);
        } else {
            // An invalid number shows uc_phone_error on the field and sends nothing.
            activity.showErrorTip(activity.phoneInput.getEditText(),
                    R.string.uc_phone_error);
        }
    }

}
