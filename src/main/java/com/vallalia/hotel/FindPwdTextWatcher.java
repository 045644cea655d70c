/*
 * Enables the find-password next button only when the phone field holds exactly 11 characters.
 */
package com.vallalia.hotel;

import android.text.Editable;
import android.text.TextWatcher;

final class FindPwdTextWatcher implements TextWatcher {

    final UCFindPwdActivity activity;

    FindPwdTextWatcher(UCFindPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The full length is checked without trimming, so spaces count. Ten digits leave the
        // button off, and 11 turn it on.
        activity.nextButton.setEnabled(s.toString().length() == 11);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
