/*
 * Shows question-and-answer pairs from HelpInfoItem objects, one pair per inflated row.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.model.response.HelpInfoItem;

import java.util.ArrayList;

public final class HelpListAdapter extends BaseListAdapter {

    public HelpListAdapter(Context context, ArrayList<HelpInfoItem> data) {
        super(context, data);
    }

    @Override
    protected final View createView(Context context, ViewGroup parent) {
        View v = inflateView(R.layout.item_help_list, parent);
        // Both ids go to findCachedView when the row is built, and bindView reads them back
        // through getCachedView with the same ids. An id added to the layout must therefore be
        // handled in both places.
        findCachedView(v, R.id.txQ);
        findCachedView(v, R.id.txA);
        return v;
    }

    @Override
    protected final void bindView(View v, Context context, Object data, int position) {
        HelpInfoItem hfm = (HelpInfoItem) data;
        TextView txQ = (TextView) getCachedView(v, R.id.txQ);
        TextView txA = (TextView) getCachedView(v, R.id.txA);
        txQ.setText(hfm.Q);
        txA.setText(hfm.A);
    }
}
