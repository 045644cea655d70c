/*
 * Handles a tap in the arrival-time list dialog. It closes the dialog, and if the tapped time
 * differs from the fragment's current one, it stores that time and refreshes the order info.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class ArriveTimeSelectListener implements DialogInterface.OnClickListener {
    final HotelOrderFillFragment orderFillFragment;

    ArriveTimeSelectListener(HotelOrderFillFragment fragment) {
        orderFillFragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The equals check means that tapping the current time again does not trigger a refresh.
        if (!orderFillFragment.selectedArriveTime.equals(orderFillFragment.preBookResult.data.arriveTimes.times
            .get(which))) {
            orderFillFragment.selectedArriveTime = orderFillFragment.preBookResult.data.arriveTimes.times.get(which);
            orderFillFragment.refreshOrderInfo();
        }
    }
}
