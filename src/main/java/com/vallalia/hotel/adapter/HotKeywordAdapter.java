/*
 * Lists hot search keywords. Each row is an inflated layout with a two-colour state background and
 * the keyword text.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.model.response.HotelHotKeywordsResult;
import com.vallalia.hotel.utils.BitmapUtils;
import com.Vallalia.sdk.pay.utils.QArrays;

import java.util.List;
import com.vallalia.hotel.model.response.HotelHotKeywordsResult$Item;

public final class HotKeywordAdapter extends BaseListAdapter {

    public HotKeywordAdapter(Context context) {
        super(context);
    }

    public final void setKeywords(List<HotelHotKeywordsResult$Item> data) {
        // The old keywords are always cleared. A null or empty list leaves the adapter empty, and
        // a non-empty one is added in its own order.
        clear();
        if (!QArrays.isEmpty(data)) {
            addAll(data);
        }
    }

    @Override
    protected final View createView(Context context, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_keyword_list2, null);
        // The background comes from BitmapUtils.createStateDrawable with white and the opaque
        // colour 0xFFC7CED4.
        view.setBackgroundDrawable(BitmapUtils.createStateDrawable(Color.WHITE, 0xFFC7CED4));
        return view;
    }

    @Override
    protected final void bindView(View view, Context context, Object data, int position) {
        HotelHotKeywordsResult$Item item = (HotelHotKeywordsResult$Item) data;
        // The TextView is looked up on every bind, since this adapter keeps no holder.
        TextView textView = (TextView) view.findViewById(R.id.textview);
        textView.setText(item.item);
    }
}
