package com.vallalia.hotel;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Keeps the verify-code finish button enabled only while the code field holds something other than
 * whitespace.
 */
final class AddPhoneVerifyCodeTextWatcher implements TextWatcher {

    final UCAddphoneInputVerifycodeActivity activity;

    AddPhoneVerifyCodeTextWatcher(UCAddphoneInputVerifycodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The listener reads the field from the activity instead of using the s argument. It trims
        // the text, so an input of only spaces counts as empty and disables the button.
        activity.finishButton.setEnabled(!TextUtils.isEmpty(activity.verifyCodeInput
                .getText().toString().trim()));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
