/*
 * Dialog button handler that dismisses the dialog and sends the card BIN query held by the cashier
 * activity to the sdkUrl taken from the cashier info result.
 */
package com.Vallalia.sdk.pay.view;

import android.content.DialogInterface;

import com.Vallalia.sdk.pay.net.NetworkParam;
import com.Vallalia.sdk.pay.net.Request;
import com.Vallalia.sdk.pay.net.ServiceMap;

final class CardBinQueryListener
    implements android.content.DialogInterface.OnClickListener
{

    final BankPayView view;

    CardBinQueryListener(BankPayView bankpayview)
    {
        view = bankpayview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        NetworkParam networkparam = Request.buildRequest(view.getCashierActivity().mCardBinParam, ServiceMap.QP_CARD_BIN, new Request.RequestFeature[] {
            Request.RequestFeature.BLOCK, Request.RequestFeature.ADD_CANCELSAMET
        });
        networkparam.progressMessage = "\u6B63\u5728\u83B7\u53D6\u6570\u636E...";
        networkparam.hostPath = view.getCashierActivity().mCashierInfoResult.data.payInfo.cardBin.sdkUrl;
        // The reply is delivered to the BankPayView's own handler, so that view processes the
        // query result.
        Request.send(networkparam, view.handler);
    }
}
