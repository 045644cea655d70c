/*
 * Result-dialog button that always dismisses the dialog. It leaves the screen through
 * onBackPressed only when the response status code is 0; any other code just closes the dialog.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.task.net.NetworkParam;

final class NetworkResultBackListener implements DialogInterface.OnClickListener {

    final HotelOrderDetailActivity activity;

    final NetworkParam param;

    NetworkResultBackListener(HotelOrderDetailActivity activity2, NetworkParam param2) {
        activity = activity2;
        param = param2;
    }

    public final void onClick(final DialogInterface dialogInterface, int p3) {
        dialogInterface.dismiss();
        if (param.result.bstatus.code == 0) {
            activity.onBackPressed();
        }
    }
}
