/*
 * Keeps the verify screen's finish button enabled only while the watched field has text.
 */
package com.vallalia.hotel;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * EditText监听
 */
final class NonEmptyTextWatcher implements TextWatcher {
    final UCModifyPhoneVerifyActivity activity;

    NonEmptyTextWatcher(UCModifyPhoneVerifyActivity ucModifyPhoneVerifyActivity) {
        activity = ucModifyPhoneVerifyActivity;
    }

    public final void afterTextChanged(Editable editable) {

    }

    public final void beforeTextChanged(CharSequence charSequence, int start,
                                        int count, int after) {

    }

    /**
     * Length is checked without trimming, so a field holding only spaces still enables the button.
     * The before- and after-change hooks do nothing.
     */
    public final void onTextChanged(CharSequence charSequence, int start, int before,
                                    int count) {
        activity.finishButton.setEnabled(charSequence.toString().length() > 0);
    }
}
