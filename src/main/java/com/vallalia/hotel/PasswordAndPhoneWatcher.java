/*
 * Enables the phone-change finish button only when the watched text is non-blank after trimming
 * and the phone field holds exactly 11 characters.
 */
package com.vallalia.hotel;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordAndPhoneWatcher implements TextWatcher {
    final UCModifyPhoneActivity activity;

    PasswordAndPhoneWatcher(UCModifyPhoneActivity ucModifyPhoneActivity) {
        activity = ucModifyPhoneActivity;
    }

    public final void afterTextChanged(Editable editable) {

    }

    public final void beforeTextChanged(CharSequence charSequence, int start,
                                        int count, int after) {

    }

    /**
     * The phone length is not trimmed, so ten digits plus a trailing space count as 11 and pass.
     */
    public final void onTextChanged(CharSequence charSequence, int start, int before,
                                    int count) {
        activity.finishButton.setEnabled((charSequence.toString().trim().length() > 0)
                && (activity.phoneInput.getEditText().getText().toString().length() == 11));
    }
}
