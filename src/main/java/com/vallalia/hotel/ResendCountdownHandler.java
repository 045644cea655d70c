/*
 * Drives the resend button's countdown from the count shared in UserSession. Each message 1006
 * checks the count: while it lies in 1..60, the handler shows the seconds left, keeps the button
 * disabled, schedules the next 1006 one second later and decrements the count. Outside that range
 * it restores the plain resend text, re-enables the button and resets the count, and it sends no
 * further message, which ends the chain.
 */
package com.vallalia.hotel;

import android.os.Handler;
import android.os.Message;

import com.vallalia.hotel.utils.login.UserSession;

final class ResendCountdownHandler extends Handler {

    private final RegisterVerifyActivity activity;

    ResendCountdownHandler(final RegisterVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1006) {
            // 计时60秒
            if ((UserSession.getInstance().getCountdown() > 0)
                    && (UserSession.getInstance().getCountdown() <= 60)) {
                // Formats the value before decrementing: a count of 60 shows 60, then 59 one
                // second later, down to 1. The next message finds 0 and takes the else branch.
                String str = String.format(
                        activity.getString(R.string.uc_sendagain_seconds),
                        UserSession.getInstance().getCountdown());
                activity.resendButton.setText(str);
                activity.resendButton.setEnabled(false);
                sendEmptyMessageDelayed(1006, 1000);
                UserSession.getInstance().decrementCountdown();
            } else {
                activity.resendButton.setText(activity
                        .getString(R.string.uc_sendagain));
                activity.resendButton.setTextSize(18);
                activity.resendButton.setEnabled(true); // 让重新请求验证码按钮可点击
                UserSession.getInstance().resetCountdown(); // 清除所有计时设置
            }
        }
    }

}
