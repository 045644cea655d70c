/*
 * Handles the confirm button of a dialog: after dismissing it, the edit activity runs setBitmap
 * and then uploads the path found at uploadIndex in uploadPaths.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

final class HotelCommentConfirmSelectionClickListener  implements DialogInterface.OnClickListener {
    final HotelCommentEditActivity activity;
    
    HotelCommentConfirmSelectionClickListener(HotelCommentEditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.setBitmap();
        // uploadIndex is read at click time, so it must be a valid position in uploadPaths when
        // the user confirms.
        activity.uploadImage(this.activity.uploadPaths.get(this.activity.uploadIndex));
    }
}
