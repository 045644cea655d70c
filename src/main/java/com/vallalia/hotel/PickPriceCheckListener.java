/*
 * Dialog button handler for the room-pick screen. After dismissal, it hands the price-check result
 * captured at construction back through the activity's returnResult.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.model.response.HotelPriceCheckResult;

final class PickPriceCheckListener implements DialogInterface.OnClickListener {
    final HotelRoomsPickActivity activity;
    final HotelPriceCheckResult result;

    PickPriceCheckListener(HotelRoomsPickActivity activity, HotelPriceCheckResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.activity.returnResult(this.result);
    }
}
