/*
 * Dialog button handler that dismisses the dialog and then asks the rooms screen to reload its
 * prices through refreshPrice.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class RoomsRefreshDismissListener implements DialogInterface.OnClickListener {
    final HotelRoomsActivity activity;

    RoomsRefreshDismissListener(HotelRoomsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.activity.refreshPrice();
    }
}
