/*
 * Dismisses the clicked dialog and publishes the comment with the items list given at
 * construction.
 */
package com.vallalia.hotel;

import android.content.DialogInterface;

import java.util.List;

final class HotelCommentItemsDialogClickListener  implements DialogInterface.OnClickListener {
    final List items;
    final HotelCommentEditActivity activity;
    
    HotelCommentItemsDialogClickListener(HotelCommentEditActivity activity, List items) {
    this.activity = activity;
    this.items = items;
}
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.publishComment(this.items);
    }
}
