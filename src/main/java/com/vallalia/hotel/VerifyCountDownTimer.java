package com.vallalia.hotel;

import android.os.CountDownTimer;
import android.text.TextUtils;

/**
 * 倒计时
 */
final class VerifyCountDownTimer extends CountDownTimer {
    final UCVerifyActivity activity;

    VerifyCountDownTimer(UCVerifyActivity ucVerifyActivity) {
        super(60000L, 1000L);
        this.activity = ucVerifyActivity;
    }

    public final void onFinish() {

        activity.resendButton.setText("获取激活码");
        // After finishing, resend is enabled only while no code has been typed, as in refreshButtons.
        activity.resendButton.setEnabled(TextUtils.isEmpty(activity.verifyCodeView.getText().trim()));
    }

    public final void onTick(long millisUntilFinished) {
        // Integer division floors the remaining time, for example 59999 ms shows 59s.
        activity.resendButton.setText("重新获取(" + millisUntilFinished / 1000L + "s)");
        activity.resendButton.setEnabled(false);
    }
}
