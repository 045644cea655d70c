/*
 * Closes the dialog, then builds an AlertDialogBuilder for the fragment with the value 12 and mode
 * 2, and starts it.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.utils.login.AlertDialogBuilder;

final class OrderFillDialogListener implements DialogInterface.OnClickListener {
    final HotelOrderFillFragment orderFillFragmentC;

    OrderFillDialogListener(HotelOrderFillFragment fragmentC) {
        orderFillFragmentC = fragmentC;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A fresh builder is created on every click.
        new AlertDialogBuilder(orderFillFragmentC, 12).setMode(2).build().start();
    }

}
