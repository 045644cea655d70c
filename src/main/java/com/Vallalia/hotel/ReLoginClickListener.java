package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.utils.user.AlertDialogBuilder;
import com.vallalia.hotel.utils.user.UserSession;

final class ReLoginClickListener implements DialogInterface.OnClickListener {
    final HotelApplyCashbackActivity activity;
    
    ReLoginClickListener(HotelApplyCashbackActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Drops the session before showing the login prompt, so the prompt starts from a logged-out
     * state.
     */
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UserSession.getInstance();
        UserSession.logout();
        new AlertDialogBuilder(this.activity, 4, false).create().show();
    }
}
