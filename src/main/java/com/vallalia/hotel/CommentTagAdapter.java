/*
 * Adapter for comment tag rows that shows each tag's name and average score. createView inflates
 * the row and registers both text views in the base adapter's view cache. bindView then reads them
 * back from that cache, so the two sets of ids must stay in step.
 */
package com.vallalia.hotel;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.hotel.adapter.BaseListAdapter;
import com.vallalia.hotel.model.response.HotelCommentListResult;

import java.util.List;

final class CommentTagAdapter extends BaseListAdapter {
    final HotelCommentActivity activity;
    
    CommentTagAdapter(HotelCommentActivity activity, Context context, List data) {
        super(context, data);
        this.activity = activity;
    }
    
    @Override
    protected final void bindView(View parent, Context arg1, Object object, int pos) {
        HotelCommentListResult.HotelCommentTag data = (HotelCommentListResult.HotelCommentTag) object;
        TextView text = (TextView) getCachedView(parent, R.id.text);
        TextView scoreTxt = (TextView) getCachedView(parent, R.id.text_score);
        text.setText(data.name);
        // An avgScore of "-1" clears the score text, which also wipes a recycled row. Any other
        // value, such as "4.5", is shown with a fixed suffix character.
        if (!"-1".equals(data.avgScore)) {
            scoreTxt.setText(data.avgScore + "\u5206");
        } else {
            scoreTxt.setText("");
        }
    }
    
    @Override
    protected final View createView(Context arg0, ViewGroup viewGroup) {
        View view = inflateView(R.layout.item_hotel_comment_tag, viewGroup);
        findCachedView(view, R.id.text);
        findCachedView(view, R.id.text_score);
        return view;
    }
}
