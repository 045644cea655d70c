/*
 * Dialog button handler that closes the dialog, then passes the hotel phone number from the
 * activity's loaded order result to the activity's phone-call routine.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class AgentPhoneCallListener implements DialogInterface.OnClickListener {

    final HotelOrderDetailActivity activity;

    AgentPhoneCallListener(HotelOrderDetailActivity activity2) {
        activity = activity2;
    }

    public final void onClick(final DialogInterface dialogInterface, int p2) {
        dialogInterface.dismiss();
        activity.processAgentPhoneCall(activity.orderResult.data.hotelInfo.hotelPhone);
    }
}
