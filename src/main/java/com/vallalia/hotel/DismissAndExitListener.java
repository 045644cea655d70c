/*
 * Dialog button handler that dismisses the dialog and then asks the phone-change activity to send
 * its modify-phone request, whichever button was pressed.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class DismissAndExitListener implements DialogInterface.OnClickListener {
    final UCModifyPhoneActivity activity;

    DismissAndExitListener(UCModifyPhoneActivity ucModifyPhoneActivity) {
        activity = ucModifyPhoneActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        activity.requestModifyPhone();
    }
}
