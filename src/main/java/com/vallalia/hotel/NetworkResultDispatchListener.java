/*
 * Result-dialog button that dismisses the dialog, then acts on the response status code. Code 0
 * leaves the screen, 7 opens the create-password dialog, and 600 clears stored user data and
 * starts an AlertDialogBuilder flow.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.utils.login.AlertDialogBuilder;
import com.vallalia.hotel.utils.login.UserSession;

final class NetworkResultDispatchListener implements DialogInterface.OnClickListener {

    final HotelOrderDetailActivity activity;

    final NetworkParam param;

    NetworkResultDispatchListener(HotelOrderDetailActivity activity2, NetworkParam aParam) {
        activity = activity2;
        param = aParam;
    }

    public final void onClick(final DialogInterface dialogInterface, int p2) {
        dialogInterface.dismiss();
        if (param.result.bstatus.code == 0) {
            activity.onBackPressed();
        } else if (param.result.bstatus.code == 7) {
            activity.showCreatePasswordDialog();
        } else if (param.result.bstatus.code == 600) {
            UserSession.getInstance();
            UserSession.clearUserData();
            new AlertDialogBuilder(activity, 4, false).build().start();
        }
    }
}
