/*
 * Enables the register activity's next button only while the phone field text is exactly 11
 * characters long, rechecking on each change.
 */
package com.vallalia.hotel;

import android.text.Editable;
import android.text.TextWatcher;

/* 手机号输入框的监听器, 输入满11位时才可以点击下一步 */
final class RegisterPhoneWatcher implements TextWatcher {

    final RegisterActivity activity;

    RegisterPhoneWatcher(final RegisterActivity a) {
        activity = a;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // do nothing
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {
        // Counts every character, untrimmed and not only digits, so 10 or 12 characters disable
        // the button and a space counts toward the 11.
        final int len = s.toString().length();
        activity.nextButton.setEnabled(len == 11);
    }

}
