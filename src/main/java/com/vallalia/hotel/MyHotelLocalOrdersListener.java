/*
 * Dialog button handler that closes the dialog and passes the local order list to
 * MyHotelActivity.linkLocalOrders for the activity. The list is read from HotelLocalOrderList at
 * click time.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.model.response.HotelLocalOrderList;

final class MyHotelLocalOrdersListener implements DialogInterface.OnClickListener {
    final MyHotelActivity activity;

    MyHotelLocalOrdersListener(MyHotelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        MyHotelActivity.linkLocalOrders(this.activity, HotelLocalOrderList.getLocalOrders());
    }
}
