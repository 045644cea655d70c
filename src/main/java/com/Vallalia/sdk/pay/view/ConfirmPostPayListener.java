/*
 * Dialog button handler that closes the dialog and asks WebPayView to send the post-pay status
 * request through requestPostPay.
 */
package com.Vallalia.sdk.pay.view;

import android.content.DialogInterface;

final class ConfirmPostPayListener
    implements android.content.DialogInterface.OnClickListener
{

    final WebPayView view;

    ConfirmPostPayListener(WebPayView webpayview)
    {
        view = webpayview;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        view.requestPostPay();
    }
}
