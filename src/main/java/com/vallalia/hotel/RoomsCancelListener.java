/*
 * Dialog button handler for the rooms screen whose click only dismisses the dialog, with no change
 * to activity state.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class RoomsCancelListener implements DialogInterface.OnClickListener {
    final HotelRoomsActivity activity;

    RoomsCancelListener(HotelRoomsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
