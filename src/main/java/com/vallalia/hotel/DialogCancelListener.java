/*
 * Runs when the dialog it is set on is cancelled, by the back key or by a cancel() call such as
 * DialogNegativeListener's, and hands control back through returnToCaller().
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

    private final RegisterVerifyActivity activity;

    DialogCancelListener(final RegisterVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        activity.returnToCaller();
    }

}
