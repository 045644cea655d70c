/*
 * Dialog button handler that runs when the user confirms a call to a vendor. It closes the dialog,
 * queues a call record through StatQueue, and then passes the vendor's phone number to the rooms
 * screen's processAgentPhoneCall.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.model.response.HotelDetailPriceResult$Vendor;
import com.vallalia.hotel.utils.StatQueue;

import qunar.lego.utils.DateTimeUtils;

final class AgentPhoneCallListener2 implements DialogInterface.OnClickListener {
    final HotelRoomsActivity activity;
    final HotelDetailPriceResult$Vendor vendor;

    AgentPhoneCallListener2(HotelRoomsActivity activity, HotelDetailPriceResult$Vendor vendor) {
        this.activity = activity;
        this.vendor = vendor;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int idx) {
        dialogInterface.dismiss();
        // The record holds detailParam.ids, the vendor phone, detailParam.fromDate, the current
        // time formatted as HH:mm:ss, and vendor.wrapperid, and it is added before the call is
        // handed off.
        StatQueue.getInstance().addRecord(this.activity.detailParam.ids, this.vendor.phone, this.activity.detailParam.fromDate, DateTimeUtils.printCalendarByPattern(DateTimeUtils.getCurrentDateTime(), "HH:mm:ss"), this.vendor.wrapperid);
        this.activity.processAgentPhoneCall(this.vendor.phone);
    }
}
