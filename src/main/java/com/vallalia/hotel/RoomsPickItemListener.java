/*
 * List-dialog item handler that dismisses the dialog and sets the room count to the picked
 * roomNums entry, parsed as an integer, but only when it differs from the value shown.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class RoomsPickItemListener implements DialogInterface.OnClickListener {
    final HotelRoomsPickActivity activity;

    RoomsPickItemListener(HotelRoomsPickActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int idx) {
        dialogInterface.dismiss();
        // The comparison is by string: shown "2" with "2" picked skips setRoomCount, while "3"
        // picked calls setRoomCount(3). The entries must parse as integers.
        if (!this.activity.roomNumItem.getContent().equals(this.activity.roomNums[idx])) {
            this.activity.setRoomCount(Integer.parseInt(this.activity.roomNums[idx]));
        }
    }
}
