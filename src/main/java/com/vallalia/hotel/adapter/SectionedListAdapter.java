package com.vallalia.hotel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.vallalia.hotel.view.AmazingListView;

/**
 * This adapter is also the scroll listener. When attached to an AmazingListView, it reconfigures
 * the header on every scroll.
 */
public abstract class SectionedListAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener,
		SectionIndexer {

	public static final String TAG = SectionedListAdapter.class.getSimpleName();

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof AmazingListView) {
			((AmazingListView) view).configureHeaderView(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * firstInSection is true only at the position getPositionForSection reports for the item's
	 * section. For example, if a section starts at 5, only row 5 gets true.
	 */
	@Override
	public final View getView(int position, View row, ViewGroup parent) {
        row = getView(position, row);
		int section = getSectionForPosition(position);
		updateHeader(row, position, getPositionForSection(section) == position);

		return row;
	}

	public abstract void bindSectionHeader(View header, int position, int alpha);

	protected abstract void updateHeader(View row, int position, boolean firstInSection);

	public abstract View getView(int position, View row);

	/**
	 * Get the position of a section.
	 * 
	 * @param section
	 *            The section.
	 * @return The position of the item in the list.
	 */
	@Override
	public abstract int getPositionForSection(int section);

	/**
	 * Get the section of an item.
	 * 
	 * @param position
	 *            The position of the item.
	 * @return The section of the item.
	 */
	@Override
	public abstract int getSectionForPosition(int position);
}
