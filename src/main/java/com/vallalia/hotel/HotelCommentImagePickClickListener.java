/*
 * On a tap on an image slot, opens a single-choice dialog with two items and a cancel button. The
 * choice goes to HotelCommentImagePickDialogClickListener, which reaches the activity and
 * container through this listener.
 */
package com.vallalia.hotel;

import android.view.View;
import android.view.ViewGroup;

import com.vallalia.hotel.dlg.DialogBuilder;

final class HotelCommentImagePickClickListener  implements View.OnClickListener {
    final HotelCommentEditActivity activity;
    final View placeholderView;
    final ViewGroup imageContainer;
    
    HotelCommentImagePickClickListener(HotelCommentEditActivity activity, View v, ViewGroup imageContainer) {
        this.activity = activity;
        this.placeholderView = v;
        this.imageContainer = imageContainer;
    }
    
    @Override
    public final void onClick(View v) {
        // The dialog opens only when placeholderView is INVISIBLE or GONE; while it is VISIBLE,
        // taps do nothing.
        if (this.placeholderView.getVisibility() != View.VISIBLE) {
            CharSequence[] items = new CharSequence[]{"\u62cd\u7167", "\u4ece\u624b\u673a\u76f8\u518c\u9009\u62e9"};
            // The item order fixes the which values 0 and 1 that
            // HotelCommentImagePickDialogClickListener switches on.
            new DialogBuilder(this.activity).setSingleChoiceItems(items, -1, new HotelCommentImagePickDialogClickListener(this)).setNegativeButton(R.string.cancel, null).create().show();
        }
    }
}
