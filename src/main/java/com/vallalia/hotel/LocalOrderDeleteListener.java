/*
 * Confirm handler that closes the dialog and removes the locally stored order whose number matches
 * the item given at construction.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.model.response.HotelLocalOrderList;
import com.vallalia.hotel.model.response.HotelLocalOrdersItem;

final class LocalOrderDeleteListener implements DialogInterface.OnClickListener {

    final HotelOrderDetailActivity activity;
    final HotelLocalOrdersItem item;

    LocalOrderDeleteListener(HotelOrderDetailActivity activity2, HotelLocalOrdersItem item2) {
        activity = activity2;
        item = item2;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        dialog.dismiss();
        // Deletion is a static call keyed only by order number. The activity's display is not
        // refreshed here.
        HotelLocalOrderList.deleteLocalOrderById(item.orderNo);
    }
}
