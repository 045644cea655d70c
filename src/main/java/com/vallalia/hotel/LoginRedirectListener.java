/*
 * Closes the dialog and opens the fast-login activity for a result with request code 2. The login
 * outcome returns to the order fragment.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;
import android.os.Bundle;

final class LoginRedirectListener implements DialogInterface.OnClickListener {
    final HotelOrderNetFragment orderNetFragment;

    LoginRedirectListener(HotelOrderNetFragment fragment) {
        orderNetFragment = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Bundle bundle = new Bundle();
        // Both values are passed to the login activity as extras in the bundle.
        bundle.putInt("loginT", 0);
        bundle.putBoolean("isForResult", true);
        orderNetFragment.qStartActivityForResult(UCFastLoginActivity.class, bundle, 2);
    }
}
