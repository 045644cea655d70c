/*
 * Confirm handler that turns the chosen order action into a deal request. It fills the parameters
 * from the action, order info and OTA info held by the clicking listener, adds the session user,
 * and sends a blocking request.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.model.param.HotelOrderDealParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.login.UserSession;

final class OrderActionDealListener implements DialogInterface.OnClickListener {

    final OrderActionClickListener listener;

    OrderActionDealListener(OrderActionClickListener orderActionClickListener) {
        listener = orderActionClickListener;
    }

    public final void onClick(final DialogInterface dialogInterface, int p3) {
        dialogInterface.dismiss();
        HotelOrderDealParam param = new HotelOrderDealParam();
        // A missing contact phone object is sent as an empty string rather than null.
        String contactPhone = listener.info.contactPhoneObj == null ? "" : listener.info.contactPhoneObj.value;
        param.op = listener.action.actId;
        param.orderNo = listener.info.orderNo;
        param.wrapperId = listener.otaInfo.wrapperId;
        param.contactPhone = contactPhone;
        UserSession.getInstance();
        param.userName = UserSession.getUsername();
        UserSession.getInstance();
        param.uuid = UserSession.getUuid();
        // The action's extra params are passed through unchanged, and the reply reaches the
        // activity's mHandler.
        param.params = listener.action.params;
        Request.startRequest(param, ServiceMap.HOTEL_ORDER_DEAL, listener.activity.mHandler, RequestFeature.BLOCK);
    }
}
