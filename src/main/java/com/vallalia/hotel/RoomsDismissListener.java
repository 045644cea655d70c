/*
 * Dialog button handler for the rooms screen that only dismisses the dialog; no activity method is
 * called.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class RoomsDismissListener implements DialogInterface.OnClickListener {
    final HotelRoomsActivity activity;

    RoomsDismissListener(HotelRoomsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
