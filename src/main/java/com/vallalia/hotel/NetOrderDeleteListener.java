/*
 * On confirm, builds a delete parameter from the list item and the current user session. It sends
 * that parameter as a blocking HOTEL_ORDER_DELETE request, and the reply goes to the fragment's
 * handler.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.model.param.HotelOrderDealParam;
import com.vallalia.hotel.model.response.HotelOrderListItem;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.login.UserSession;

final class NetOrderDeleteListener implements DialogInterface.OnClickListener {
final HotelOrderNetFragment orderNetFragment;
final Object hotelOrderListItem;

NetOrderDeleteListener(HotelOrderNetFragment fragment, Object item) {
    orderNetFragment = fragment;
    hotelOrderListItem = item;
}

public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // The stored Object must be a HotelOrderListItem, or this cast throws ClassCastException.
    final HotelOrderListItem item = (HotelOrderListItem) hotelOrderListItem;
    HotelOrderDealParam deleteParam = new HotelOrderDealParam();
    deleteParam.contactPhone = item.contactPhone;
    deleteParam.wrapperId = item.wrapperId;
    deleteParam.orderNo = item.orderNo;
    // The user name and uuid are read from the session singleton at click time, not when the
    // listener is built.
    deleteParam.userName = UserSession.getInstance().getUsername();
    deleteParam.uuid = UserSession.getInstance().getUuid();
    Request.startRequest(deleteParam, ServiceMap.HOTEL_ORDER_DELETE, orderNetFragment.mHandler,
        Request.RequestFeature.BLOCK);
}
}
