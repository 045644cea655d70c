/*
 * Cancel listener that closes the home activity's popups whenever a dialog is cancelled, for
 * example by back or an outside tap.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

class HomeCancelListener implements DialogInterface.OnCancelListener {
    final HomeActivity activity;

    HomeCancelListener(HomeActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialogInterface) {
        activity.closePopups();
    }
}
