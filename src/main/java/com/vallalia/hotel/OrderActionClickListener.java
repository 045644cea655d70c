/*
 * Click handler for an order action button that opens a notice dialog according to the action's
 * act code. When the action needs a server call, it passes itself to the confirm handler.
 */
package com.vallalia.hotel;

import android.view.View;

import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.model.response.HotelOrderDetailResult;
import com.vallalia.hotel.model.response.OTAInfo;
import com.vallalia.hotel.model.response.OrderAction;
import com.vallalia.hotel.model.response.HotelOrderDetailResult$HotelOrderInfo;

final class OrderActionClickListener implements View.OnClickListener {

    final HotelOrderDetailActivity activity;

    final OrderAction action;

    final HotelOrderDetailResult$HotelOrderInfo info;

    final OTAInfo otaInfo;

    OrderActionClickListener(HotelOrderDetailActivity activity2, OrderAction aAction, HotelOrderDetailResult$HotelOrderInfo aInfo, OTAInfo aOtaInfo) {
        activity = activity2;
        action = aAction;
        info = aInfo;
        otaInfo = aOtaInfo;
    }

    public final void onClick(View p4) {
        // Act "1" is informational: the dialog's single positive button has no listener attached.
        if ("1".equals(action.act)) {
            new DialogBuilder(activity).setMessage(R.string.notice).setTitle(action.msg).setPositiveButton("查看订单", null).create().show();
        } else if ("2".equals(action.act)) {
            new DialogBuilder(activity).setMessage(R.string.notice).setTitle(action.msg).setPositiveButton(R.string.sure, new OrderActionDealListener(this)).create().show();
        }
    }
}
