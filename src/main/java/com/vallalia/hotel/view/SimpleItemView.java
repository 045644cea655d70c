package com.vallalia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;

import qunar.lego.compat.BitmapHelper;

/**
 * One clickable row: a title on the left and the chosen value (the content) on the right.
 */
public class SimpleItemView extends LinearLayout {

	private TextView titleView;
	private TextView contentView;

	public SimpleItemView(Context context) {
		super(context);
		initViews();
	}

	public SimpleItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = BitmapHelper.px(10);
		setPadding(padding, padding, padding, padding);

		titleView = new TextView(getContext());
		titleView.setTextColor(getResources().getColor(R.color.common_color_black));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		// Width 0 with weight 1 gives the title whatever space the content leaves.
		addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		contentView = new TextView(getContext());
		contentView.setTextColor(getResources().getColor(R.color.common_color_black));
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		contentView.setGravity(Gravity.RIGHT);
		// The content wraps its text, so a long value narrows the title.
		addView(contentView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setContent(String content) {
		contentView.setText(content);
	}

	public String getContent() {
		// Returns an empty string, not null, before any content is set.
		return contentView.getText().toString();
	}
}
