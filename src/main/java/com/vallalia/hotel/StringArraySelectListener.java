/*
 * List-dialog handler that closes the dialog and passes the tapped option string and its index to
 * the activity's error-report routine. The index must fall within the options array.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class StringArraySelectListener implements DialogInterface.OnClickListener {

    final HotelOrderDetailActivity activity;

    final String[] options;

    StringArraySelectListener(HotelOrderDetailActivity activity2, String[] params) {
        activity = activity2;
        options = params;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        String lValue = options[which];
        HotelOrderDetailActivity.showErrorReport(activity, lValue, which);
    }
}
