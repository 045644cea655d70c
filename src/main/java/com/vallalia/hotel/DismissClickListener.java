/*
 * Dialog button handler whose whole action is dismissing the dialog it was clicked in, whichever
 * button was pressed.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;

    DismissClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
