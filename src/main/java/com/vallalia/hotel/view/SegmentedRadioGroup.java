package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import qunar.lego.compat.BitmapHelper;

/**
 * A row of tabs: one RadioButton per entry of setTabArray, each with the given view id and title,
 * the checked one shown in blue.
 */
public class SegmentedRadioGroup extends RadioGroup {

	private static final int COLOR_CHECKED = 0xFF1BA9BA;

	public SegmentedRadioGroup(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public SegmentedRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Replaces the tabs; ids[i] becomes the id of the tab titled names[i], so the check listener
	 * gets these ids back.
	 */
	public void setTabArray(int[] ids, String[] names) {
		removeAllViews();
		// Ids or names beyond the shorter array are ignored.
		int count = Math.min(ids.length, names.length);
		for (int i = 0; i < count; i++) {
			RadioButton tab = new RadioButton(getContext());
			// RadioGroup tracks the checked tab by id, so two tabs with the same id cannot be told
			// apart.
			tab.setId(ids[i]);
			tab.setText(names[i]);
			// A transparent button drawable hides the radio circle; only the background shows the
			// state.
			tab.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(0, BitmapHelper.dip2px(getContext(), 8), 0, BitmapHelper.dip2px(getContext(), 8));
			StateListDrawable background = new StateListDrawable();
			// StateListDrawable uses the first matching state, so the checked entry must come
			// before the empty catch-all.
			background.addState(new int[] { android.R.attr.state_checked }, new ColorDrawable(COLOR_CHECKED));
			background.addState(new int[0], new ColorDrawable(Color.WHITE));
			tab.setBackgroundDrawable(background);
			// Checked tabs show white text on blue, unchecked tabs blue text on white.
			tab.setTextColor(new ColorStateList(new int[][] { { android.R.attr.state_checked }, {} },
					new int[] { Color.WHITE, COLOR_CHECKED }));
			// Width 0 with weight 1 makes the tabs share the row equally.
			addView(tab, new RadioGroup.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}
}
