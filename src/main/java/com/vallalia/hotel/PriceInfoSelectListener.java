/*
 * Handles a tap in the price list dialog. If the tapped price info differs from the fragment's
 * current one, it stores that price info and refreshes the order info.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class PriceInfoSelectListener implements DialogInterface.OnClickListener {
    final HotelOrderFillFragment orderFillFragment;

    PriceInfoSelectListener(HotelOrderFillFragment fragment) {
        orderFillFragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The equals check means that re-picking the current price causes no refresh.
        if (!orderFillFragment.selectedPrice.equals(orderFillFragment.preBookResult.data.priceInfos.get(which))) {
            orderFillFragment.selectedPrice = orderFillFragment.preBookResult.data.priceInfos.get(which);
            orderFillFragment.refreshOrderInfo();
        }
    }
}
