/*
 * Dismisses the clicked dialog and then finishes the edit activity, closing the screen.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class HotelCommentFinishDialogClickListener  implements DialogInterface.OnClickListener {
    final HotelCommentEditActivity activity;
    
    HotelCommentFinishDialogClickListener(HotelCommentEditActivity activity) {
    this.activity = activity;
}
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
