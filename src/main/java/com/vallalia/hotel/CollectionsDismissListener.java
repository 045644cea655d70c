/*
 * Dialog button handler that just dismisses its dialog for any button and does nothing with the
 * held activity.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class CollectionsDismissListener implements DialogInterface.OnClickListener {
    final HotelCollectionsListActivity activity;
    
    CollectionsDismissListener(HotelCollectionsListActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
