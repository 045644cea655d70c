/*
 * Drives the resend countdown on the add-phone verify-code screen. It posts message 1006 to itself
 * once a second and counts down a value kept in UserSession.
 */
package com.vallalia.hotel;

import android.os.Handler;
import android.os.Message;

import com.vallalia.hotel.utils.login.UserSession;

final class VerifyCodeResendHandler extends Handler {

    final UCAddphoneInputVerifycodeActivity activity;

    VerifyCodeResendHandler(UCAddphoneInputVerifycodeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with any other what value are ignored.
        if (msg.what == 1006) {
            // The label is shown only while the session countdown is between 1 and 60. A value
            // outside that range resets the button immediately.
            if (UserSession.getInstance().getCountdown() > 0
                    && UserSession.getInstance().getCountdown() <= 60) {
                String text = String.format(
                        activity.getString(R.string.uc_sendagain_seconds),
                        UserSession.getInstance().getCountdown());
                // The current value is shown, the next tick is queued and then the value is
                // decremented. From 3 the label reads 3, 2 and 1, and the tick that finds 0
                // restores the button.
                activity.resendButton.setText(text);
                activity.resendButton.setEnabled(false);
                sendEmptyMessageDelayed(1006, 1000);
                UserSession.getInstance().decrementCountdown();
            } else {
                activity.resendButton.setText(activity.getString(R.string.uc_sendagain));
                // The size is set to 18 when the countdown ends. The countdown branch does not set
                // a size.
                activity.resendButton.setTextSize(18);
                activity.resendButton.setEnabled(true);
                // The session countdown is reset here, so the next resend starts from the
                // session's starting value.
                UserSession.getInstance().resetCountdown();
            }
        }
    }

}
