/*
 * Dialog button handler whose only action is to dismiss the dialog it belongs to, leaving the
 * contact list screen as it is.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class HotelContactListDismissClickListener  implements DialogInterface.OnClickListener {
    final HotelContactListActivity activity;
    
    HotelContactListDismissClickListener(HotelContactListActivity activity) {
    this.activity = activity;
}
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
