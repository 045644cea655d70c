/*
 * Lays out BizRecommedButton items in a grid: each button goes into horizontal rows of columnCount
 * equal-weight, zero-width cells. A new row starts whenever the number of buttons added so far is
 * a multiple of columnCount. From the second row on, a partial last row is padded with invisible
 * buttons so its cells keep the width of a full row. Each add strips that padding, places the new
 * button and pads again.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import java.util.ArrayList;

import com.vallalia.hotel.log.UeLogger;

import qunar.lego.compat.BitmapHelper;

public class BizRecommedLayout extends LinearLayout {
	/**
	 * 一行多少列
	 */
	private int columnCount = 3;
	private final ArrayList<BizRecommedButton> buttons;
	private LinearLayout currentRow;

	public BizRecommedLayout(Context context) {
		super(context);
		buttons = new ArrayList<BizRecommedButton>();
		setOrientation(VERTICAL);
	}

	public BizRecommedLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		buttons = new ArrayList<BizRecommedButton>();
		setOrientation(VERTICAL);
	}

	public void setColum(final int c) {
		columnCount = c;
	}

	public final void addButton(final BizRecommedButton item) {
		LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		if (buttons.size() % columnCount == 0) {
			currentRow = new LinearLayout(getContext());
			currentRow.setLayoutParams(flp);
			currentRow.setOrientation(LinearLayout.HORIZONTAL);
			addView(currentRow, flp);
		}
		// 移除占位控件
		if (buttons.size() % columnCount != 0
				&& buttons.size() / columnCount != 0) {
			// Example with 3 columns after 4 buttons: 4 % 3 = 1 and 4 / 3 = 1, so the 2
			// placeholders added after the fourth button are removed here before the fifth goes
			// in. The first row never gets placeholders because count / columnCount is 0 there.
			for (int i = 0; i < columnCount - buttons.size() % columnCount; i++) {
				currentRow.removeViewAt(currentRow.getChildCount() - 1);
			}
		}
		item.setAnimation(AnimationUtils.loadAnimation(getContext(),
				android.R.anim.fade_in));
		UeLogger
				.setUeLogTag(item, item.getLabelView().getText().toString());
		buttons.add(item);
		currentRow.addView(
				item,
				new LinearLayout.LayoutParams(BitmapHelper.dip2px(getContext(),
						0), LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		// 补充占位控件
		if (buttons.size() % columnCount != 0
				&& buttons.size() / columnCount != 0) {
			for (int i = 0; i < columnCount - buttons.size() % columnCount; i++) {
				BizRecommedButton b = new BizRecommedButton(getContext());
				b.setVisibility(INVISIBLE);
				currentRow.addView(b, new LinearLayout.LayoutParams(
						BitmapHelper.dip2px(getContext(), 0),
						LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			}
		}
	}

	@Override
	public void removeAllViews() {
		super.removeAllViews();
		if (buttons != null) {
			buttons.clear();
		}
	}
}
