/*
 * Dialog button handler that closes the dialog and dials the invoice pickup phone taken from the
 * activity's loaded order result, using the activity's phone-call routine.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class InvoicePhoneCallListener implements DialogInterface.OnClickListener {

    final HotelOrderDetailActivity activity;

    InvoicePhoneCallListener(HotelOrderDetailActivity activity2) {
        activity = activity2;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        activity.processAgentPhoneCall(activity.orderResult.data.invoiceInfo.invoiceGetPhone);
    }
}
