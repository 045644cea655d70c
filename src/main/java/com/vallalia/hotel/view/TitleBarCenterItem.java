package com.vallalia.hotel.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;

/**
 * The middle of the title bar: a centred title text (type 0) or a view of the screen's own
 * (type 1). build() puts the content in place after the setters.
 */
public class TitleBarCenterItem extends FrameLayout {

	private final int type;
	private String content;
	private View customView;
	private TextView titleView;

	public TitleBarCenterItem(Context context) {
		this(context, 0);
	}

	public TitleBarCenterItem(Context context, int type) {
		super(context);
		this.type = type;
	}

	public void setContent(String content) {
		this.content = content;
		// Before build(), or while a custom view is shown, only the field changes; build() shows
		// it.
		if (titleView != null) {
			titleView.setText(content);
		}
	}

	public void setCustomView(View customView) {
		this.customView = customView;
	}

	public void build() {
		removeAllViews();
		// Cleared so setContent stops writing into a TextView that was removed.
		titleView = null;
		// Type 1 without a custom view falls back to the title text.
		if (type == 1 && customView != null) {
			// A view can have only one parent, so any earlier parent must let it go first.
			if (customView.getParent() instanceof ViewGroup) {
				((ViewGroup) customView.getParent()).removeView(customView);
			}
			addView(customView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		} else {
			titleView = new TextView(getContext());
			titleView.setTextColor(getResources().getColor(R.color.titlebar_text_color));
			titleView.setTextSize(18);
			titleView.setSingleLine(true);
			titleView.setEllipsize(TextUtils.TruncateAt.END);
			titleView.setGravity(Gravity.CENTER);
			titleView.setText(content);
			addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}
}
