/*
 * Asks again for the find-password verification code to be sent to the phone stored in the
 * session.
 */
package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.model.param.uc.UCFindpwdParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.login.UserSession;

final class FindPwdInputResendClickListener implements View.OnClickListener {

    final UCFindpwdInputverifyActivity activity;

    FindPwdInputResendClickListener(final UCFindpwdInputverifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UCFindpwdParam findPwdParam = new UCFindpwdParam();
        // The phone comes from UserSession, not from a field on this screen. So it must have been
        // saved on the earlier find-password step.
        findPwdParam.phone = UserSession.getInstance().getFindPwdPhone();
        // Unlike the other requests, this one gets no BLOCK or CANCELABLE feature.
        Request.startRequest(findPwdParam, ServiceMap.UC_FIND_PWD,
                activity.mHandler);
    }

}
