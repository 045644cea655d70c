/*
 * On a button click, dismisses the dialog and then finishes the verify activity only when the
 * session phone is null or empty under TextUtils.isEmpty; otherwise the activity stays open.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.vallalia.hotel.utils.login.UserSession;

final class FinishIfNoPhoneListener implements DialogInterface.OnClickListener {
    private final RegisterVerifyActivity activity;

    FinishIfNoPhoneListener(RegisterVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserSession.getInstance();
        final String phone = UserSession.getPhone();
        if (TextUtils.isEmpty(phone)) {
            activity.finish();
        }
    }
}
