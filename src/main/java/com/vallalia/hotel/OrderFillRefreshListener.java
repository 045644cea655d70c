/*
 * Closes the dialog and has the order-fill fragment request the passenger list again.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class OrderFillRefreshListener implements DialogInterface.OnClickListener {
    final HotelOrderFillFragment orderFillFragmentD;

    OrderFillRefreshListener(HotelOrderFillFragment fragmentD) {
        orderFillFragmentD = fragmentD;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is dismissed first, then the new request is started.
        orderFillFragmentD.requestPassengerList();
    }
}
