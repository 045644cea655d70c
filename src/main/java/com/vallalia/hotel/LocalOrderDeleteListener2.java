/*
 * On confirm, deletes a locally stored order by its order number. It then redisplays the
 * fragment's list from a fresh read of the local orders.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.model.response.HotelLocalOrderList;
import com.vallalia.hotel.model.response.HotelLocalOrdersItem;

final class LocalOrderDeleteListener2 implements DialogInterface.OnClickListener {
    final HotelOrderLocalFragment orderLocalFragment;
    /**
     * Stored as Object, but it must be a HotelLocalOrdersItem, because onClick casts it to that
     * type.
     */
    final Object hotelOrderListItem;

    LocalOrderDeleteListener2(HotelOrderLocalFragment fragment, Object item) {
        orderLocalFragment = fragment;
        hotelOrderListItem = item;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        HotelLocalOrderList.deleteLocalOrderById(((HotelLocalOrdersItem) hotelOrderListItem).orderNo);
        // The list is read after the delete, so the removed order no longer appears.
        orderLocalFragment.updateOrders(HotelLocalOrderList.getLocalOrders());
    }
}
