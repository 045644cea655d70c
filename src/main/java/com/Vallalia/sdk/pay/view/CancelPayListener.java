/*
 * Dialog button handler that ends the cashier activity through qBackForResult with the pay action
 * key, result code 4 and -1.
 */
package com.Vallalia.sdk.pay.view;

import android.content.DialogInterface;

final class CancelPayListener
    implements android.content.DialogInterface.OnClickListener
{

    final MainPayView view;

    CancelPayListener(MainPayView mainpayview)
    {
        view = mainpayview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        view.getCashierActivity().qBackForResult("qunar_pay_action", 4, -1);
    }
}
