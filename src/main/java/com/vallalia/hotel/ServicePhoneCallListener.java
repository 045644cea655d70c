/*
 * Call button inside the service-phone dialog. It closes the dialog and dials that listener's
 * telephone through the activity held by the listener that opened it.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class ServicePhoneCallListener implements DialogInterface.OnClickListener {

    final ServicePhoneDialogListener listener;

    ServicePhoneCallListener(ServicePhoneDialogListener servicePhoneDialogListener) {
        listener = servicePhoneDialogListener;
    }

    public final void onClick(final DialogInterface dialogInterface, int p2) {
        dialogInterface.dismiss();
        listener.activity.processAgentPhoneCall(listener.phone.telephone);
    }
}
