/*
 * Updates the verification-code button from countdown messages, where msg.what is the number of
 * seconds left. Above zero, it disables the button and shows the count. At zero or below, it
 * cancels and releases the timer, restores a label, and re-enables the button only if the phone
 * field has text.
 */
package com.vallalia.hotel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class VerifyCodeCountdownHandler extends Handler {
    final HotelOrderListActivity orderListActivity;

    VerifyCodeCountdownHandler(HotelOrderListActivity act) {
        orderListActivity = act;
    }

    public final void handleMessage(Message msg) {
        if (msg.what <= 0) {
            if (orderListActivity.countdownTimer != null) {
                orderListActivity.countdownTimer.cancel();
                orderListActivity.releaseCountdownTimer();
            }
            // A what value of -10 picks uc_get_verify_code; any other value at or below zero picks
            // repCheckBtn.
            orderListActivity.sendCodeButton.setText(msg.what == -10 ? R.string.uc_get_verify_code
                : R.string.repCheckBtn);
            // The text is trimmed first, so a phone field holding only spaces keeps the button
            // disabled.
            orderListActivity.sendCodeButton.setEnabled(!TextUtils.isEmpty(orderListActivity.phoneEdit.getText().toString().trim()));
            orderListActivity.onCountdownFinished();
        } else {
            if (orderListActivity.sendCodeButton.isEnabled()) {
                orderListActivity.sendCodeButton.setEnabled(false);
            }
            // For example, a what value of 42 shows the label followed by 42s.
            orderListActivity.sendCodeButton.setText("重新获取 " + msg.what + "s");
        }
    }

}
