/*
 * Clears one image slot by setting the container's R.id.image tag to an empty string, then asks
 * the activity to rebuild its image layout.
 */
package com.vallalia.hotel;

import android.view.View;
import android.view.ViewGroup;

final class HotelCommentImageClearClickListener implements View.OnClickListener {
    final HotelCommentEditActivity activity;
    final ViewGroup container;
    
    HotelCommentImageClearClickListener(HotelCommentEditActivity activityPara, ViewGroup containerPara) {
    this.activity = activityPara;
    this.container = containerPara;
}
    
    @Override
    public final void onClick(View v) {
        this.container.setTag(R.id.image, "");
        // The refresh comes after the tag change, so the rebuilt layout sees the cleared slot.
        activity.refreshImageLayout();
    }
}
