/*
 * Dialog button that dismisses the dialog, wipes the stored user data, and starts an
 * AlertDialogBuilder flow with the same arguments NetworkResultDispatchListener uses for status
 * 600.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.utils.login.AlertDialogBuilder;
import com.vallalia.hotel.utils.login.UserSession;

final class RelogOnClickListener implements DialogInterface.OnClickListener {

    final HotelOrderDetailActivity activity;

    RelogOnClickListener(HotelOrderDetailActivity activity2) {
        activity = activity2;
    }

    public final void onClick(final DialogInterface dialogInterface, int p2) {
        dialogInterface.dismiss();
        UserSession.getInstance();
        UserSession.clearUserData();
        
        new AlertDialogBuilder(activity, 4, false).build().start();
    }
}
