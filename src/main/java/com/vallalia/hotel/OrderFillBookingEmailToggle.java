/*
 * Shows the booking-email tips when the switch turns on and the fragment's input info has a
 * non-empty bookingEmailTitle. Otherwise the tips are hidden with GONE.
 */
package com.vallalia.hotel;

import android.text.TextUtils;
import android.view.View;

import com.vallalia.hotel.view.OnOffButton;
import com.vallalia.hotel.view.OnOffChangeListener;

final class OrderFillBookingEmailToggle implements OnOffChangeListener {
    final HotelOrderFillFragment orderFillFragment;

    OrderFillBookingEmailToggle(HotelOrderFillFragment fragment) {
        orderFillFragment = fragment;
    }

    @Override
    public final void onCheckedChanged(OnOffButton button, boolean on) {
        // Switching off always hides the tips. When the switch is on, a null or empty title hides
        // them too.
        orderFillFragment.bookingEmailTips.setVisibility(
            on && !TextUtils.isEmpty(orderFillFragment.inputInfo.bookingEmailTitle) ? View.VISIBLE : View.GONE);
    }
}
