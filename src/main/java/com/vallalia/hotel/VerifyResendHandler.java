/*
 * Runs the resend countdown on the phone-change verify screen: message 1006 re-posts itself every
 * second for as long as the shared UserSession countdown lasts.
 */
package com.vallalia.hotel;

import android.os.Handler;
import android.os.Message;

import com.vallalia.hotel.utils.login.UserSession;

/**
 * 刷新UI
 */
final class VerifyResendHandler extends Handler {
    final UCModifyPhoneVerifyActivity activity;

    VerifyResendHandler(UCModifyPhoneVerifyActivity ucModifyPhoneVerifyActivity) {
        activity = ucModifyPhoneVerifyActivity;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                return;
            case 1006:
                // The count must be between 1 and 60. Each pass shows it, keeps the resend button
                // disabled, schedules the next pass and then decrements. At 0 or above 60 the
                // button is re-enabled and the count reset, which ends the loop.
                if ((UserSession.getInstance().getCountdown() > 0) && (UserSession.getInstance().getCountdown() <= 60)) {

                    String str = String.format(activity.getString(R.string.uc_sendagain_seconds),
                            new Object[]{Integer.valueOf(UserSession.getInstance().getCountdown())});

                    activity.resendButton.setText(str);
                    activity.resendButton.setEnabled(false);

                    sendEmptyMessageDelayed(1006, 1000L);
                    UserSession.getInstance().decrementCountdown();
                } else {
                    activity.resendButton.setText(activity.getString(R.string.uc_sendagain));
                    activity.resendButton.setEnabled(true);
                    UserSession.getInstance().resetCountdown();
                }
        }
    }
}
