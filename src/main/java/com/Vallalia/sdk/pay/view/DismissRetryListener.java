/*
 * Dialog button handler that closes the dialog and calls BankPayView.submitPayment to send the
 * payment again.
 */
package com.Vallalia.sdk.pay.view;

import android.content.DialogInterface;

final class DismissRetryListener
    implements android.content.DialogInterface.OnClickListener
{

    final BankPayView view;

    DismissRetryListener(BankPayView bankpayview)
    {
        view = bankpayview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        view.submitPayment();
    }
}
