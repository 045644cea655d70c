/*
 * Toggles one comment's text between its full content and a preview cut to 100 characters, and
 * swaps the arrow drawable to match. The state is kept in the shared item's expanded flag rather
 * than in the listener. That way HotelCommentAdapter.bindView draws the same state when the row is
 * bound again. The views are held through weak references, so this listener does not keep them
 * from being garbage collected.
 */
package com.vallalia.hotel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.model.response.HotelCommentListResult;

import java.lang.ref.WeakReference;

final class CommentExpandListener extends ActivityClickListener {

    /**
     * Once either view has been collected, get() returns null and onClick skips that view.
     */
    private final WeakReference<TextView> textViewRef;
    private final WeakReference<ImageView> imageViewRef;
    private final HotelCommentListResult.HotelCommentItem item;
    private final int expandedArrowRes;
    private final int collapsedArrowRes;
    private final String content;
    /**
     * The collapsed preview length matches the 100 characters that HotelCommentAdapter.bindView
     * uses when it first draws collapsed text.
     */
    private int maxLength = 100;

    /**
     * @param textView 需要显示内容的TextView
     * @param arrowIv  箭头指定的ImageView
     * @param item     评论实体类
     * @param content  评论内容
     */
    public CommentExpandListener(TextView textView, ImageView arrowIv, HotelCommentListResult.HotelCommentItem item, String content) {
        this.textViewRef = new WeakReference<TextView>(textView);
        this.imageViewRef = new WeakReference<ImageView>(arrowIv);
        this.expandedArrowRes = R.drawable.arrow_up_red;
        this.collapsedArrowRes = R.drawable.arrow_down_red;
        this.content = content;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (textViewRef == null) {
            return;
        }

        TextView textView = textViewRef.get();
        if (textView == null || content == null) {
            return;
        }

        // expanded holds the state before this click, so a collapsed item now gets its full text
        // and the up arrow.
        if (!item.expanded) {
            textView.setText(content);
            if (imageViewRef != null && imageViewRef.get() != null) {
                imageViewRef.get().setBackgroundResource(expandedArrowRes);
            }
        } else {
            // Example: 130-character content shows its first 100 characters plus "…", while
            // 80-character content is shown whole.
            if (maxLength < content.length()) {
                textView.setText(content.substring(0, maxLength) + "…");
            } else {
                textView.setText(content);
            }
            if (imageViewRef != null && imageViewRef.get() != null) {
                imageViewRef.get().setBackgroundResource(collapsedArrowRes);
            }
        }
        // The flip is written to the item, so a recycled row bound to this item later shows the
        // state chosen here.
        item.expanded = !item.expanded;
    }


}
