/*
 * Dialog button handler that dismisses the dialog and links an order list to the activity through
 * MyHotelActivity.linkLocalOrders. Unlike MyHotelLocalOrdersListener, the list is fixed when the
 * listener is built, not read at click time.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.model.response.HotelLocalOrderList;

final class MyHotelSaveOrdersListener implements DialogInterface.OnClickListener {
    final MyHotelActivity activity;
    final HotelLocalOrderList list;

    MyHotelSaveOrdersListener(MyHotelActivity activity, HotelLocalOrderList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        MyHotelActivity.linkLocalOrders(this.activity, this.list);
    }
}
