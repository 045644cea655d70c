/*
 * Shows the delete button while the watched field has text. While no cooldown is running, it also
 * enables the get-code button only when the field is non-empty.
 */
package com.vallalia.hotel;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class PaymentPswTextWatcher implements TextWatcher {

    final TTSPaymentBalancePswCreateActivity activity;

    PaymentPswTextWatcher(TTSPaymentBalancePswCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is checked for null as well as for length, so either case counts as empty.
        if (s == null || s.length() <= 0) {
            // While verifyCodeTimer is set, the countdown owns the get-code button, so typing
            // never re-enables it during the cooldown.
            if (activity.verifyCodeTimer == null) {
                activity.btnGetVerifyCode.setEnabled(false);
            }
            activity.btnDelete.setVisibility(View.GONE);
        } else {
            if (activity.verifyCodeTimer == null) {
                activity.btnGetVerifyCode.setEnabled(true);
            }
            // The delete button follows the text on every change, whether or not the timer is
            // running.
            activity.btnDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

}
