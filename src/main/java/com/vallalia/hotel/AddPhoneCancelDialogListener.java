/*
 * Handles a dialog button on the add-phone screen by closing the dialog and then submitting the
 * phone through the activity.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class AddPhoneCancelDialogListener implements DialogInterface.OnClickListener {

    final UCAddphoneActivity activity;

    AddPhoneCancelDialogListener(UCAddphoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before submitPhone runs, so any dialog or progress view that the
        // submit opens is not stacked over this one.
        dialog.dismiss();
        activity.submitPhone();
    }

}
