/*
 * Closes the dialog on click and does nothing else. The activity reference is kept but never read.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class PhoneOrderDismissListener implements DialogInterface.OnClickListener {
    final HotelPhoneOrderListActivity activity;

    PhoneOrderDismissListener(HotelPhoneOrderListActivity act) {
        activity = act;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
