/*
 * Closes the dialog when the button is pressed and does nothing else.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class VouchDismissDialogListener implements DialogInterface.OnClickListener {

    final TTSVouchFragment fragment;

    VouchDismissDialogListener(TTSVouchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Nothing else happens on this button, and the fragment is left unchanged.
        dialog.dismiss();
    }

}
