/*
 * Closes the dialog on click and does nothing else. The fragment reference is kept but never read.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {
    final HotelOrderNetFragment fragment;

    NoopDialogListener(HotelOrderNetFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
