/*
 * Runs when the call dialog is confirmed: dismisses the dialog, then asks the adapter's context,
 * which must be a BaseActivity or the cast fails, to call the adapter's number.
 */
package com.vallalia.hotel.adapter;

import android.content.DialogInterface;

import com.vallalia.hotel.BaseActivity;

final class PhoneCallConfirmListener implements DialogInterface.OnClickListener {
    final PhoneCallClickListener parent;

    PhoneCallConfirmListener(PhoneCallClickListener phoneCallClickListener) {
        parent = phoneCallClickListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ((BaseActivity) parent.adapter.context).processAgentPhoneCall(parent.adapter.phoneComponent.phoneNum);
    }
}
