/*
 * Dialog button handler that dismisses the dialog and opens the hotel order list with argument 2,
 * the same argument MyHotelOrderListReopenListener passes.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class MyHotelOrderListClickListener implements DialogInterface.OnClickListener {
    final MyHotelActivity activity;

    MyHotelOrderListClickListener(MyHotelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int idx) {
        dialogInterface.dismiss();
        HotelOrderListActivity.startOrderList(this.activity.getContext(), 2);
    }
}
