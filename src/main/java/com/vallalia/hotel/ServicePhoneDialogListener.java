/*
 * Click handler that shows a dialog titled with a service phone number and described by its
 * subtitle, with call and cancel buttons.
 */
package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.model.response.HotelOrderDetailResult;
import com.vallalia.hotel.model.response.HotelOrderDetailResult$ServicePhone;

final class ServicePhoneDialogListener implements View.OnClickListener {

    final HotelOrderDetailActivity activity;

    final HotelOrderDetailResult$ServicePhone phone;

    ServicePhoneDialogListener(HotelOrderDetailActivity activity2, HotelOrderDetailResult$ServicePhone aPhone) {
        activity = activity2;
        phone = aPhone;
    }

    public final void onClick(View p4) {
        // The cancel button gets no listener. The call handler receives this object and reads both
        // the phone and the activity from it.
        new DialogBuilder(activity).setMessage(phone.subTitle).setTitle(phone.telephone).setPositiveButton(R.string.callBtn, new ServicePhoneCallListener(this)).setNegativeButton(R.string.cancel, null).create().show();
    }
}
