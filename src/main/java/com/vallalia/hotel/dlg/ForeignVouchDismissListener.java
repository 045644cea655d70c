/*
 * Marks in AppCache that the foreign currency tips dialog has been dismissed at least once.
 */
package com.vallalia.hotel.dlg;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.vallalia.hotel.utils.AppCache;

final class ForeignVouchDismissListener implements DialogInterface.OnDismissListener {
    final ForeignVouchDialog dialog;

    ForeignVouchDismissListener(ForeignVouchDialog foreignVouchDialog) {
        dialog = foreignVouchDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Writes the marker only while the stored value is empty, so later dismissals leave it
        // unchanged.
        if (TextUtils.isEmpty(AppCache.getString(ForeignVouchDialog.TAG, ""))) {
            AppCache.putString(ForeignVouchDialog.TAG, "inited");
        }
    }
}
