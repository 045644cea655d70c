/*
 * After dismissing the dialog, clears the stored user data and starts the AlertDialogBuilder
 * dialog with argument 4. These are the same steps CashbackResultClickListener takes for status
 * code 600.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.utils.login.AlertDialogBuilder;
import com.vallalia.hotel.utils.login.UserSession;

final class ReLoginClickListener implements DialogInterface.OnClickListener {
    final HotelApplyCashbackActivity activity;
    
    ReLoginClickListener(HotelApplyCashbackActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserSession.getInstance();
        UserSession.clearUserData();
        new AlertDialogBuilder(this.activity, 4, false).build().start();
    }
}
