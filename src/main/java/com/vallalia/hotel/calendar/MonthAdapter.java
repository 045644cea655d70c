/*
 * Feeds the prebuilt month views to the sectioned list, with one row and one section per month, so
 * section i and position i are the same index. Section titles come from each month's title and
 * appear in both the row header and the pinned header.
 */
package com.vallalia.hotel.calendar;

import android.view.View;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.adapter.SectionedListAdapter;

import java.util.ArrayList;

/**
 * 月份管理列表的adapter
 * 
 */
public final class MonthAdapter extends SectionedListAdapter<CalendarListMonth> {

	@Override
	protected final void updateHeader(View view, int position, boolean isSection) {
		if (isSection) {
			// Only section rows show their inline header, titled from the month at that position.
			view.findViewById(R.id.header2).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.header2)).setText(getSectionTitles()[getSectionForPosition(position)]);
		} else {
			view.findViewById(R.id.header2).setVisibility(View.GONE);
		}
	}
	
	@Override
	public final View getView(int itemPosition, View convertView) {
		// Returns the stored month view and ignores convertView, so each month keeps its own cells
		// and selection state.
		return (View) months.get(itemPosition);
	}

	/**
	 * alpha (0–255) becomes the top byte over the color 0x333333; for example, 128 gives
	 * 0x80333333.
	 */
	@Override
	public final void bindSectionHeader(View pinnedView, int position, int alpha) {
		((TextView) pinnedView).setText(getSectionTitles()[getSectionForPosition(position)]);
		((TextView) pinnedView).setTextColor((alpha << 24) | 0x333333);
	}

	@Override
	public final int getCount() {
		return months.size();
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getPositionForSection(int section) {
		// Clamps the section into range, then returns it unchanged, since each section has one
		// row; with no months the result is 0.
		if (section < 0) {
			section = 0;
		}
		if (section >= months.size()) {
			section = months.size() - 1;
		}

		int pos = 0;
		for (int i = 0; i < months.size(); i++) {
			if (section == i) {
				return pos;
			}
			pos++;
		}
		return 0;
	}

	@Override
	public final int getSectionForPosition(int position) {
		int pos = 0, section = 0;
		for (int i = 0; i < months.size(); i++) {
			// Each month covers exactly one position, so a position in range maps to itself; any
			// other position gives -1.
			if (position >= pos && position < pos + 1) {
				return section;
			}
			pos++;
			section++;
		}
		return -1;
	}

	@Override
	public final Object[] getSections() {
		return getSectionTitles();
	}

	private String[] getSectionTitles() {
		String[] arrayToReturn = new String[months.size()];
		for (int i = 0; i < months.size(); i++) {
			arrayToReturn[i] = months.get(i).title;
		}
		return arrayToReturn;
	}

	@Override
	public final boolean isEnabled(int position) {
		// No row is enabled; day taps are handled by the month view's own onTouchEvent.
		return false;
	}

	@Override
	public final Object getItem(int position) {
		return months.get(position);
	}

	public ArrayList<CalendarListMonth> months;

	public MonthAdapter() {
		months = new ArrayList<CalendarListMonth>();
	}

}
