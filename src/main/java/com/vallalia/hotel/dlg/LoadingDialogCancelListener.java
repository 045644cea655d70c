/*
 * Cancels the loading dialog on click, which also runs any OnCancelListener set through show2.
 */
package com.vallalia.hotel.dlg;

import android.view.View;

final class LoadingDialogCancelListener implements View.OnClickListener {
    final LoadingDialog dialog;

    LoadingDialogCancelListener(LoadingDialog loadingDialog) {
        dialog = loadingDialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.cancel();
    }
}
