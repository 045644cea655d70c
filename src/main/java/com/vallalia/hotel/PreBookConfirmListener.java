/*
 * Dialog button handler that continues a pre-booking once the user confirms. It fills in a missing
 * request parameter on the result, then either opens the booking URL in a web view or starts the
 * order-fill screen, depending on the activity's order type.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.vallalia.hotel.model.response.HotelPreBookResult;

final class PreBookConfirmListener implements DialogInterface.OnClickListener {
    final HotelRoomsActivity activity;
    final HotelPreBookResult result;

    PreBookConfirmListener(HotelRoomsActivity activity, HotelPreBookResult result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        // A missing param is filled from the activity's preBookParam, so the order-fill screen
        // receives the request that produced this result.
        if (this.result.data.param == null) {
            this.result.data.param = this.activity.preBookParam;
        }
        // Order type 6 takes the web-view path; any other value goes to HotelOrderFillActivity.
        if (this.activity.preBookParam.orderType == 6) {
            // TextUtils.isEmpty covers both null and "", and either case shows an alert instead of
            // opening a page.
            if (TextUtils.isEmpty(this.result.data.bookingUrl)) {
                this.activity.qShowAlertMessage(R.string.notice, "\u83b7\u53d6\u6570\u636e\u5931\u8d25\uff01");
            } else {
                this.activity.qOpenWebView(this.result.data.bookingUrl);
            }
        } else {
            HotelOrderFillActivity.start(this.activity, this.result);
        }
    }
}
