/*
 * Dialog button handler for the my-hotel screen that only dismisses the dialog, whichever button
 * was pressed.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class MyHotelDismissListener implements DialogInterface.OnClickListener {
    final MyHotelActivity activity;

    MyHotelDismissListener(MyHotelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
