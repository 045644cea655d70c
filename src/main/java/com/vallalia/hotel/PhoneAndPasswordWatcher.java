/*
 * Counterpart watcher on the phone field: the finish button is enabled only when the typed phone
 * is exactly 11 characters and the password field is non-blank.
 */
package com.vallalia.hotel;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 手机号输入状态判断
 */
final class PhoneAndPasswordWatcher implements TextWatcher {
    final UCModifyPhoneActivity activity;

    PhoneAndPasswordWatcher(UCModifyPhoneActivity ucModifyPhoneActivity) {
        activity = ucModifyPhoneActivity;
    }

    public final void afterTextChanged(Editable editable) {

    }

    public final void beforeTextChanged(CharSequence charSequence, int start,
                                        int count, int after) {

    }

    /**
     * The two watchers compute the same condition from both fields, so typing in either one
     * updates the button. The password side is trimmed and the phone side is not.
     */
    public final void onTextChanged(CharSequence charSequence, int start, int before,
                                    int count) {

        activity.finishButton.setEnabled((charSequence.toString().length() == 11)
                && (activity.pwdInput.getEditText().getText().toString().trim().length() > 0));
    }
}
