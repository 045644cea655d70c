/*
 * Runs the 60-second cooldown on the payment password screen's get-code button. While it runs the
 * label shows the seconds left and the button stays disabled, and at the end the button is reset.
 */
package com.vallalia.hotel;

import android.os.CountDownTimer;
import android.text.TextUtils;

final class PaymentCodeCountDownTimer extends CountDownTimer {

    final TTSPaymentBalancePswCreateActivity activity;

    PaymentCodeCountDownTimer(TTSPaymentBalancePswCreateActivity activity) {
        // It lasts 60000 ms and ticks every 1000 ms.
        super(60 * 1000, 1000);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates the remaining time, so 59999 ms shows as 59s.
        activity.btnGetVerifyCode.setText("重新获取("
                + millisUntilFinished / 1000 + "s)");
        activity.btnGetVerifyCode.setEnabled(false);
    }

    @Override
    public void onFinish() {
        activity.btnGetVerifyCode.setText("获取验证码");
        String phone = activity.etPhone.getText().toString();
        // After the cooldown, the button is re-enabled only if the phone field has text.
        if (TextUtils.isEmpty(phone))
            activity.btnGetVerifyCode.setEnabled(false);
        else
            activity.btnGetVerifyCode.setEnabled(true);
        // Clearing verifyCodeTimer lets PaymentPswTextWatcher control the button again. That
        // watcher leaves the button alone while this field is non-null.
        activity.verifyCodeTimer = null;
    }

}
