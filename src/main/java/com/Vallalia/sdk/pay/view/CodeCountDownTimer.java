/*
 * Drives the BankPayView verification-code button: a 60-second countdown ticking once per second
 * keeps it disabled with the seconds left in its label, then re-enables it and restores its label.
 */
package com.Vallalia.sdk.pay.view;

import android.os.CountDownTimer;

final class CodeCountDownTimer extends CountDownTimer
{

    final BankPayView view;

    CodeCountDownTimer(BankPayView bankpayview)
    {
        super(60000L, 1000L);
        view = bankpayview;
    }

    @Override
    public final void onFinish()
    {
        view.getCodeButton.setEnabled(true);
        view.getCodeButton.setText("\u83B7\u53D6\u9A8C\u8BC1\u7801");
    }

    @Override
    public final void onTick(long l)
    {
        view.getCodeButton.setEnabled(false);
        // Integer division truncates, so 59,500 ms left shows as 59.
        view.getCodeButton.setText("\u91CD\u83B7\u9A8C\u8BC1\u7801(" + l / 1000L + ")");
    }
}
