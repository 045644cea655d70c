package com.vallalia.hotel;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the add-phone finish button only while the phone field holds exactly 11 characters.
 */
final class AddPhoneTextWatcher implements TextWatcher {

    final UCAddphoneActivity activity;

    AddPhoneTextWatcher(UCAddphoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int length = s.length();
        // Every character is counted, spaces included. So 10 characters leave the button off, 11
        // turn it on, and a twelfth turns it off again.
        activity.finishButton.setEnabled(length == 11);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
