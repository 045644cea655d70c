/*
 * Dialog button handler that dismisses the current dialog and at once builds and starts a new
 * AlertDialogBuilder dialog on the activity's context, with arguments 4 and true and mode 1.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.utils.login.AlertDialogBuilder;

final class MyHotelShowDialogListener implements DialogInterface.OnClickListener {
    final MyHotelActivity activity;

    MyHotelShowDialogListener(MyHotelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        new AlertDialogBuilder(this.activity.getContext(), 4, true).setMode(1).build().start();
    }
}
