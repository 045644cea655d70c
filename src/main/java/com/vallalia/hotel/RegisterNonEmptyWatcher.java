/*
 * Keeps the verify activity's finish button enabled only while its verify input holds at least one
 * non-whitespace character, rechecking after every edit.
 */
package com.vallalia.hotel;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class RegisterNonEmptyWatcher implements TextWatcher {

    final RegisterVerifyActivity activity;

    RegisterNonEmptyWatcher(final RegisterVerifyActivity a) {
        activity = a;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Reads the field itself rather than the Editable passed in, and trims it, so input of
        // only spaces such as "  " leaves the button disabled.
        final String str = activity.verifyInput.getText().toString().trim();
        activity.finishButton.setEnabled(!TextUtils.isEmpty(str));
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start,
                                  final int count, final int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int before, final int count) {
        // do nothing
    }

}
