/*
 * On a tap on the comment editor's parent, removes that listener so the tap is handled once, then
 * posts a scroll to the activity handler after 300 ms.
 */
package com.vallalia.hotel;

import android.view.View;

final class HotelCommentEditScrollClickListener implements View.OnClickListener {
    final HotelCommentEditActivity activity;

    HotelCommentEditScrollClickListener(HotelCommentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ((View) this.activity.commentEdit.getParent()).setOnClickListener(null);
        activity.mHandler.postDelayed(new HotelCommentEditScrollRunnable(this), 300);
    }
    
}
