/*
 * Dialog button handler that dismisses the dialog and opens the hotel order list with argument 1,
 * while the other two order-list listeners pass 2.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class MyHotelOrderListOneListener implements DialogInterface.OnClickListener {
    final MyHotelActivity activity;

    MyHotelOrderListOneListener(MyHotelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int idx) {
        dialogInterface.dismiss();
        HotelOrderListActivity.startOrderList(this.activity.getContext(), 1);
    }
}
