/*
 * Dialog button handler whose only action is to dismiss the dialog it belongs to, leaving the
 * customer list screen as it is.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class HotelCustomerListDismissClickListener  implements DialogInterface.OnClickListener {
    final HotelCustomerListActivity activity;
    
    HotelCustomerListDismissClickListener(HotelCustomerListActivity activity) {
    this.activity = activity;
}
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
