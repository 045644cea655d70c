/*
 * Dialog button handler that dismisses the dialog and opens the hotel order list with argument 2,
 * so it behaves the same as MyHotelOrderListClickListener.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class MyHotelOrderListReopenListener implements DialogInterface.OnClickListener {
    final MyHotelActivity activity;

    MyHotelOrderListReopenListener(MyHotelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int idx) {
        dialogInterface.dismiss();
        HotelOrderListActivity.startOrderList(this.activity.getContext(), 2);
    }
}
