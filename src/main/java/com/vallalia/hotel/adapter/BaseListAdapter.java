/*
 * Provides a getView that reuses a recycled row only when the row's view-type tag matches the
 * position's type. Otherwise it asks the subclass to build a new row with createView. It then
 * fills the row through bindView.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallalia.hotel.R;

import java.util.List;

public abstract class BaseListAdapter<T> extends FilterableListAdapter<T> {
	public BaseListAdapter(Context context, List<T> list) {
		super(context, list);
	}

	public BaseListAdapter(Context context, T[] array) {
		super(context, array);
	}

	public BaseListAdapter(Context context) {
		super(context);
	}

	@Override
	public final View getView(int position, View row, ViewGroup parent) {
        // The tag stores the type plus one, so type 0 is tagged 1. A row without the tag is always
        // recreated.
        if ((row == null) || (row.getTag(R.id.view_type) == null)
                || (!row.getTag(R.id.view_type).equals(getItemViewType(position) + 1))) {
            row = createView(context, parent);
            row.setTag(R.id.view_type, getItemViewType(position) + 1);
        }

        // A position past the end of items is bound with a null item.
        if (position < items.size())
            bindView(row, context, getItem(position), position);
        else
            bindView(row, context, null, position);
        return row;
	}

	protected abstract View createView(Context context, ViewGroup parent);

	protected abstract void bindView(View row, Context context, T item, int position);
}
