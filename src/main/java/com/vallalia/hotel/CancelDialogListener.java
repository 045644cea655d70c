/*
 * Dialog button handler whose only effect is dismissing the dialog that was clicked. The stored
 * activity is never read here.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {

    final HotelOrderDetailActivity activity;

    CancelDialogListener(HotelOrderDetailActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
