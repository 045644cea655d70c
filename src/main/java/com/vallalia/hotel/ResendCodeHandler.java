/*
 * Drives the resend-code countdown on the password-recovery verify screen by re-posting message
 * 1006 to itself every second. The count it reads and updates is kept in UserSession.
 */
package com.vallalia.hotel;

import android.os.Handler;
import android.os.Message;

import com.vallalia.hotel.utils.login.UserSession;

/**
 * 重新发送的check
 */
final class ResendCodeHandler extends Handler {
    final UCFindpwdInputverifyActivity activity;

    ResendCodeHandler(UCFindpwdInputverifyActivity activity2) {
        activity = activity2;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            default:
                return;
            case 1006:
                // While the count is between 1 and 60 the button shows the seconds and stays
                // disabled. Starting at 60 it ticks 60, 59 … 1. The message after 1 finds 0,
                // re-enables the button and resets the count. A value above 60 goes straight to
                // the reset.
                if ((UserSession.getInstance().getCountdown() > 0) && (UserSession.getInstance().getCountdown() <= 60)) {

                    String str = String.format(activity.getString(R.string.uc_sendagain_seconds),
                            new Object[]{Integer.valueOf(UserSession.getInstance().getCountdown())});

                    activity.verifyAgainButton.setText(str);
                    activity.verifyAgainButton.setEnabled(false);

                    sendEmptyMessageDelayed(1006, 1000L);
                    UserSession.getInstance().decrementCountdown();
                } else {
                    activity.verifyAgainButton.setText(activity.getString(R.string.uc_sendagain));
                    activity.verifyAgainButton.setEnabled(true);
                    UserSession.getInstance().resetCountdown();
                }
        }
    }
}
