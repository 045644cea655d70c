/*
 * Lists city suggestions as single text rows built in code rather than inflated, each showing the
 * item's describe field. A row whose describe is the no-result placeholder text cannot be
 * selected.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.model.SuggestListItem;

import qunar.lego.compat.BitmapHelper;

public final class CitySuggestAdapter extends BaseListAdapter {
	public CitySuggestAdapter(Context context) {
		super(context);
	}

	@Override
	protected final View createView(Context context, ViewGroup parent) {
		TextView row = new TextView(context);
		AbsListView.LayoutParams param = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		row.setLayoutParams(param);
		row.setBackgroundResource(R.drawable.selector_round_body_bg);
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text size is 18 dp.
		row.setTextSize(1, 18);
		row.setTextColor(Color.BLACK);
		row.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		row.setPadding(BitmapHelper.px(12), BitmapHelper.px(7),
				BitmapHelper.px(12), BitmapHelper.px(7));
		return row;
	}

	@Override
	protected final void bindView(View row, Context context, Object item,
			int position) {
		SuggestListItem result = (SuggestListItem) item;
		TextView text1 = (TextView) row;
		// The row is itself the TextView built in createView, so no cached lookup is needed.
		text1.setText(result.describe);
	}
	
	@Override
    public final boolean isEnabled(int position) {
        // When items is non-null, a row is enabled unless its describe equals the placeholder. The
        // base class is consulted only when items is null.
        if (items != null) {
            String des = ((SuggestListItem) items.get(position)).describe;
            if ("无结果".equals(des)) {
                return false;
            }
            return true;
        }
        return super.isEnabled(position);
    }
}
