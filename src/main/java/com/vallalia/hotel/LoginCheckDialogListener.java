/*
 * Dialog button handler that checks the user session after dismissing. A logged-in user goes to
 * the activity's static order-link starter; anyone else goes to the activity's requestOrderLink
 * method.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.utils.login.UserSession;

final class LoginCheckDialogListener implements DialogInterface.OnClickListener {

    final HotelOrderDetailActivity activity;

    LoginCheckDialogListener(HotelOrderDetailActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        UserSession.getInstance();
        if (UserSession.isLoggedIn()) {
            HotelOrderDetailActivity.startOrderLinkRequest(activity);
        } else {
            activity.requestOrderLink();
        }
    }
}
