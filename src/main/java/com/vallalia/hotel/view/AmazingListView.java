package com.vallalia.hotel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.vallalia.hotel.adapter.SectionedListAdapter;

/**
 * A list whose current section title stays pinned at its top. The adapter, a
 * SectionedListAdapter, is also the list's scroll listener and calls configureHeaderView on every
 * scroll; the next section's first row pushes the pinned header up and fades it.
 */
public class AmazingListView extends ListView {

	private View pinnedHeader;
	private boolean pinnedHeaderVisible;
	private int pinnedHeaderWidth;
	private int pinnedHeaderHeight;
	private SectionedListAdapter<?> sectionedAdapter;

	public AmazingListView(Context context) {
		super(context);
	}

	public AmazingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AmazingListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPinnedHeaderView(View view) {
		pinnedHeader = view;
		if (pinnedHeader != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof SectionedListAdapter) {
			sectionedAdapter = (SectionedListAdapter<?>) adapter;
			// The adapter becomes the scroll listener. A later setOnScrollListener replaces it and
			// stops the header updates.
			setOnScrollListener(sectionedAdapter);
		} else {
			sectionedAdapter = null;
		}
	}

	/**
	 * Binds the pinned header to the section of the given first visible row. When that row is the
	 * last of its section, the header is pushed up by the part of the row already scrolled away
	 * and faded by the same share.
	 */
	public void configureHeaderView(int position) {
		if (pinnedHeader == null || sectionedAdapter == null) {
			return;
		}
		// List positions count the list's own header views and adapter positions do not, so they
		// are shifted first.
		position -= getHeaderViewsCount();
		// The pinned header is hidden over list headers, footers and rows that belong to no
		// section.
		if (position < 0 || position >= sectionedAdapter.getCount()
				|| sectionedAdapter.getSectionForPosition(position) < 0) {
			pinnedHeaderVisible = false;
			return;
		}
		int section = sectionedAdapter.getSectionForPosition(position);
		int top = 0;
		int alpha = 255;
		View firstRow = getChildAt(0);
		// The header is pushed only when the row after the first visible one starts the next
		// section.
		if (firstRow != null && sectionedAdapter.getPositionForSection(section + 1) == position + 1) {
			int bottom = firstRow.getBottom();
			int height = pinnedHeader.getHeight();
			// For example, a header 40 high over a first row whose bottom is at 30 gives top -10
			// and alpha 255 * 30 / 40 = 191.
			if (height > 0 && bottom < height) {
				top = bottom - height;
				alpha = 255 * (height + top) / height;
			}
		}
		sectionedAdapter.bindSectionHeader(pinnedHeader, position, alpha);
		// It is laid out again only when the offset changes, not on every scroll call.
		if (pinnedHeader.getTop() != top) {
			pinnedHeader.layout(0, top, pinnedHeaderWidth, pinnedHeaderHeight + top);
		}
		pinnedHeaderVisible = true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (pinnedHeader != null) {
			// The header is not one of the list's children, so it is measured, laid out and drawn
			// here by hand.
			measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
			pinnedHeaderWidth = pinnedHeader.getMeasuredWidth();
			pinnedHeaderHeight = pinnedHeader.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (pinnedHeader != null) {
			pinnedHeader.layout(0, 0, pinnedHeaderWidth, pinnedHeaderHeight);
			// The layout above resets the header to the top, so the push-up offset is applied
			// again.
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedHeaderVisible) {
			// It is drawn after the rows so that it covers them.
			drawChild(canvas, pinnedHeader, getDrawingTime());
		}
	}
}
