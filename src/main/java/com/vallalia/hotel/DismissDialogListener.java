/*
 * Dialog button handler that only dismisses the dialog that was clicked. The activity passed to it
 * is not read.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    final HotelOrderDetailActivity activity;

    DismissDialogListener(HotelOrderDetailActivity activity2) {
        activity = activity2;
    }

    public final void onClick(final DialogInterface dialogInterface, int p2) {
        dialogInterface.dismiss();
    }
}
