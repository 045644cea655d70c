/*
 * Dismisses the clicked dialog, then builds and starts an AlertDialogBuilder for the edit
 * activity's context with the arguments 4 and true.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import com.vallalia.hotel.utils.login.AlertDialogBuilder;

final class HotelCommentEditDialogClickListener  implements DialogInterface.OnClickListener {
    final HotelCommentEditActivity activity;
    
    HotelCommentEditDialogClickListener(HotelCommentEditActivity activity) {
    this.activity = activity;
}
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new AlertDialogBuilder(this.activity.getContext(), 4, true).build().start();
    }
}
