/*
 * Closes the dialog and then finishes the order-fill activity.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class OrderFillDismissListener implements DialogInterface.OnClickListener {
    final HotelOrderFillActivity orderFillActivity;

    OrderFillDismissListener(HotelOrderFillActivity act) {
        orderFillActivity = act;
    }

    public final void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        // Because dismiss runs first, the dialog is closed before the activity ends.
        orderFillActivity.finish();
    }
}
