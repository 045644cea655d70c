/*
 * Closes the dialog when the button is pressed and does nothing else.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class VouchCancelDialogListener implements DialogInterface.OnClickListener {

    final TTSVouchFragment fragment;

    VouchCancelDialogListener(TTSVouchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The fragment is kept but not used, so the button has no effect on its state.
        dialog.dismiss();
    }

}
