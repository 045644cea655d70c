/*
 * Closes the dialog and opens the fast-login activity for a result with request code 2. The
 * outcome returns to the phone-order list activity.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;
import android.os.Bundle;

final class PhoneOrderLoginListener implements DialogInterface.OnClickListener {
    final HotelPhoneOrderListActivity activity;

    PhoneOrderLoginListener(HotelPhoneOrderListActivity act) {
        activity = act;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        // loginT 0 and isForResult true go to the login activity as bundle extras.
        bundle.putInt("loginT", 0);
        bundle.putBoolean("isForResult", true);
        activity.qStartActivityForResult(UCFastLoginActivity.class, bundle, 2);
    }
}
