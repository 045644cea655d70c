/*
 * Closes the dialog, then opens the order detail through the activity's static goToOrderDetail
 * helper.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class SopResultConfirmListener implements DialogInterface.OnClickListener {

    final HotelOrderSOPResultActivity sopActivity;

    SopResultConfirmListener(HotelOrderSOPResultActivity act) {
        sopActivity = act;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        HotelOrderSOPResultActivity.goToOrderDetail(sopActivity);
    }
}
