/*
 * Holds the round progress bar and the tag grid of the comment screen. The fields carry only
 * InjectView view ids, and nothing in this class assigns them.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.view.NoScrollGridView;
import com.vallalia.hotel.view.RoundProgressBar;

final class CommentViewHolder {
    final HotelCommentActivity activity;
    
    @InjectView(viewId = R.id.roundProgressBar)
    RoundProgressBar progressBar;
    
    @InjectView(viewId = R.id.tag_list)
    NoScrollGridView tagList;
    
    CommentViewHolder(HotelCommentActivity activity) {
        this.activity = activity;
    }
}
