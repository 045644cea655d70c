package com.vallalia.hotel.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontal strip of tabs made by a TabViewFactory from a TabProvider. Selecting a tab, by tap
 * or by setCurrentItem, marks it selected, scrolls it into view and tells the listener.
 */
public class TabIndicator extends HorizontalScrollView {

	/**
	 * -1 means no cap. It is reset on every measure pass, before the children are measured.
	 */
	int maxTabWidth = -1;
	private final LinearLayout tabLayout;
	private TabViewFactory indicatorFactory;
	private TabProvider adapter;
	private TabSelectListener tabSelectListener;
	private int currentItem;
	private boolean animate = true;

	public TabIndicator(Context context) {
		this(context, null);
	}

	public TabIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		indicatorFactory = new IndicatorTabViewFactory(this);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Tabs get at most half the width when there are two, 40% when there are more.
		int count = tabLayout.getChildCount();
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY && count > 1) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// On a 1080-pixel strip, two tabs cap at 540 pixels and three or more at 432.
			maxTabWidth = count > 2 ? (int) (width * 0.4f) : width / 2;
		} else {
			maxTabWidth = -1;
		}
		// The cap is set first so it is current when super measures the children.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public int getMaxTabWidth() {
		return maxTabWidth;
	}

	public void setIndicatorFactory(TabViewFactory factory) {
		this.indicatorFactory = factory;
	}

	public void setAnimate(boolean animate) {
		this.animate = animate;
	}

	public void setOnTabChangeListener(TabSelectListener listener) {
		this.tabSelectListener = listener;
	}

	public TabProvider getAdapter() {
		return adapter;
	}

	public void setAdapter(TabProvider adapter) {
		setAdapter(adapter, 0);
	}

	/**
	 * selected is clamped into range. With no tabs nothing is selected, and currentItem keeps its
	 * old value.
	 */
	public void setAdapter(TabProvider adapter, int selected) {
		this.adapter = adapter;
		tabLayout.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			TabView tab = indicatorFactory.createTabView(getContext());
			tab.setTabIndex(i);
			tab.setFocusable(true);
			tab.setText(adapter.getPageTitle(i));
			if (adapter.getPageIcon(i) != 0) {
				tab.setIcon(adapter.getPageIcon(i));
			}
			tab.setOnClickListener(new TabClickListener(this, i));
			tabLayout.addView(tab.getView(), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		if (adapter.getCount() > 0) {
			// This also tells the listener about the first tab.
			setCurrentItem(Math.min(Math.max(selected, 0), adapter.getCount() - 1));
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int item) {
		// Out-of-range items, and calls before setAdapter, are dropped without telling the
		// listener.
		if (adapter == null || item < 0 || item >= tabLayout.getChildCount()) {
			return;
		}
		currentItem = item;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == item);
		}
		View tab = tabLayout.getChildAt(item);
		// Centres the tab in the strip. A tab at left 600, 200 wide, in a 720 strip gives x = 600
		// - 260 = 340. Before layout all sizes are 0, so x is 0.
		int x = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
		if (animate) {
			smoothScrollTo(x, 0);
		} else {
			scrollTo(x, 0);
		}
		if (tabSelectListener != null) {
			// Fires on every accepted call, even when item is already the current tab.
			tabSelectListener.onTabSelected(item);
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.currentItem = currentItem;
		return state;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		// Ignored if the saved index is beyond the tabs present now.
		setCurrentItem(saved.currentItem);
	}

	/**
	 * Keeps the selected tab across recreation.
	 */
	static class SavedState extends BaseSavedState {
		int currentItem;

		SavedState(Parcelable superState) {
			super(superState);
		}

		SavedState(Parcel in) {
			super(in);
			// Must read in the same order as writeToParcel writes.
			currentItem = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentItem);
		}

		public static final Parcelable.Creator<SavedState> CREATOR = new TabIndicatorSavedStateCreator();
	}
}
