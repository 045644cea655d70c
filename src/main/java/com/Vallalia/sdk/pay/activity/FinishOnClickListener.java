package com.Vallalia.sdk.pay.activity;

import android.content.DialogInterface;

/**
 * Dismissing the dialog through this listener always ends the cashier activity.
 */
final class FinishOnClickListener implements DialogInterface.OnClickListener {
    final CashierActivity activity;

    FinishOnClickListener(CashierActivity cashierActivity) {
        activity = cashierActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
