/*
 * Dialog button handler for the rooms screen; pressing the button just dismisses the dialog and
 * does nothing else.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class RoomsCloseListener implements DialogInterface.OnClickListener {
    final HotelRoomsActivity activity;

    RoomsCloseListener(HotelRoomsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
