/*
 * Base for expandable list adapters that builds group and child views through subclass hooks. A
 * recycled view is reused only when its view-type tag matches the type reported for that position.
 * Subclasses supply data through getGroup and getChild, and views through createGroupView,
 * createChildView, getGroupIndicator and bindChildView. cacheView and getCachedView let them store
 * subviews on a row and fetch them when binding. Expanding or collapsing a group refreshes the
 * whole list.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.vallalia.hotel.R;

import com.Vallalia.sdk.pay.utils.CompatUtil;

public abstract class ExpandableAdapterBase<Group, Child> extends BaseExpandableListAdapter {
	private static final int[] STATE_NONE = new int[0];
	private static final int[] STATE_EXPANDED = new int[] { android.R.attr.state_expanded };
	private static final int[] STATE_EMPTY = new int[] { android.R.attr.state_empty };
	private static final int[] STATE_EXPANDED_EMPTY = new int[] { android.R.attr.state_expanded, android.R.attr.state_empty };
	/**
	 * Index 0 has no state, 1 is expanded, 2 is empty and 3 is both. An index built as expanded
	 * plus twice empty therefore picks the matching set.
	 */
	private static final int[][] STATE_SETS = { STATE_NONE, STATE_EXPANDED, STATE_EMPTY, STATE_EXPANDED_EMPTY };

	protected final Context context;
	protected final LayoutInflater inflater;

	public ExpandableAdapterBase(Context context) {
		this.context = context;
		this.inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public final View inflateView(int resId, ViewGroup parent) {
		return this.inflater.inflate(resId, parent, false);
	}

	/**
	 * On Honeycomb and later, each subview is stored as a keyed tag under its own id. Earlier
	 * versions keep one SparseArray from id to view in the row's plain tag, and any other plain
	 * tag is replaced.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static void cacheView(View row, int id) {
		if (CompatUtil.isHoneycombOrLater()) {
			row.setTag(id, row.findViewById(id));
		} else {
			SparseArray holder;
			if (SparseArray.class.isInstance(row.getTag())) {
				holder = (SparseArray) row.getTag();
			} else {
				holder = new SparseArray();
				row.setTag(holder);
			}
			holder.put(id, row.findViewById(id));
			row.setTag(holder);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected static View getCachedView(View row, int id) {
		View res = null;
		if (CompatUtil.isHoneycombOrLater()) {
			res = (View) row.getTag(id);
		} else {
			SparseArray holder;
			if (!SparseArray.class.isInstance(row.getTag())) {
				res = null;
			} else {
				holder = (SparseArray) row.getTag();
				res = (View) holder.get(id);
			}
		}
		return res;
	}

	public final Context getContext() {
		return this.context;
	}

	@Override
	public final void onGroupExpanded(int groupPosition) {
		this.notifyDataSetChanged();
	}

	@Override
	public final void onGroupCollapsed(int groupPosition) {
		this.notifyDataSetChanged();
	}

	@Override
	public int getGroupType(int groupPosition) {
		return 0;
	}

	@Override
	public int getGroupTypeCount() {
		return 1;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public int getChildTypeCount() {
		return 1;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// The view_type tag is read without a null check, so a recycled view must have been
		// created here and carry the tag.
		if ((convertView == null)
				|| (!convertView.getTag(R.id.view_type).equals(getGroupType(groupPosition) + 1))) {
			convertView = createGroupView(this.context, parent, getGroupType(groupPosition));
			// The type plus one is stored, so type 0 is tagged 1.
			convertView.setTag(R.id.view_type, getGroupType(groupPosition) + 1);
		}

		// getGroupIndicator is the only binding step for a group, so it must fill the group view.
		// Its returned drawable is ignored here.
		getGroupIndicator(convertView, getGroup(groupPosition), getGroupType(groupPosition), isExpanded);

		// The child count is queried for collapsed groups, but its result is not used.
		if (!isExpanded) {
			getChildrenCount(groupPosition);
		}
		return convertView;
	}

	protected abstract Drawable getGroupIndicator(View view, Group group, int groupType, boolean isExpanded);

	protected abstract View createGroupView(Context context, ViewGroup parent, int groupType);

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View res;
		if ((convertView == null)
				|| (!convertView.getTag(R.id.view_type).equals(getChildType(groupPosition, childPosition) + 1))) {
			convertView = createChildView(this.context, parent, getChildType(groupPosition, childPosition));
			convertView.setTag(R.id.view_type, getChildType(groupPosition, childPosition) + 1);

			res = convertView;
		} else {
			res = convertView;
		}

		// The child type is queried again so that bindChildView receives the same type that was
		// used to create the view.
		bindChildView(res, this.context, getGroup(groupPosition), getChild(groupPosition, childPosition), getChildType(
				groupPosition, childPosition), groupPosition, childPosition, isLastChild);
		return res;
	}

	protected abstract void bindChildView(View view, Context context, Group group, Child child, int childType,
			int groupPosition, int childPosition, boolean isLastChild);

	protected abstract View createChildView(Context context, ViewGroup parent, int childType);

	@Override
	public abstract Group getGroup(int groupPosition);

	@Override
	public abstract Child getChild(int groupPosition, int childPosition);

}
