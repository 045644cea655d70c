/*
 * On a button click, cancels the dialog instead of dismissing it. Cancelling fires any cancel
 * listener set on the dialog, so the back-out path runs there.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class DialogNegativeListener implements DialogInterface.OnClickListener {

    private final RegisterVerifyActivity activity;

    DialogNegativeListener(final RegisterVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }

}
