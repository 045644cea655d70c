/*
 * Click handler that opens the service phone entry's HTTP URL through the activity's qOpenWebView,
 * with no dialog or check in between.
 */
package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.model.response.HotelOrderDetailResult;
import com.vallalia.hotel.model.response.HotelOrderDetailResult$ServicePhone;

final class ServicePhoneWebViewListener implements View.OnClickListener {

    final HotelOrderDetailActivity activity;

    final HotelOrderDetailResult$ServicePhone phone;

    ServicePhoneWebViewListener(HotelOrderDetailActivity activity2, HotelOrderDetailResult$ServicePhone aPhone) {
        activity = activity2;
        phone = aPhone;
    }

    public final void onClick(View p2) {
        activity.qOpenWebView(phone.httpUrl);
    }
}
