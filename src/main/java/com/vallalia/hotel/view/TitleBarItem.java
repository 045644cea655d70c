package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallalia.hotel.R;

/**
 * A button on the right of the title bar, showing either a text or an image.
 */
public class TitleBarItem extends FrameLayout {

	public TitleBarItem(Context context) {
		super(context);
		setClickable(true);
		// 10 dp of side padding, truncated to whole pixels: 30 px at density 3.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);
	}

	public void setTextTypeItem(int textResId) {
		setTextTypeItem(getContext().getString(textResId));
	}

	public void setTextTypeItem(int textResId, ColorStateList textColor) {
		// Child 0 is the TextView that the call above has just added.
		setTextTypeItem(getContext().getString(textResId));
		((TextView) getChildAt(0)).setTextColor(textColor);
	}

	public void setTextTypeItem(String text) {
		removeAllViews();
		TextView textView = new TextView(getContext());
		textView.setText(text);
		textView.setTextColor(getResources().getColor(R.color.titlebar_text_color));
		textView.setTextSize(16);
		// The text takes the item's pressed and enabled states, so a colour state list follows
		// them.
		textView.setDuplicateParentStateEnabled(true);
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setImageTypeItem(int imageResId) {
		removeAllViews();
		ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(imageResId);
		imageView.setDuplicateParentStateEnabled(true);
		addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (getChildCount() > 0) {
			// Only child 0 is set, because either setter leaves exactly one child.
			getChildAt(0).setEnabled(enabled);
		}
	}
}
