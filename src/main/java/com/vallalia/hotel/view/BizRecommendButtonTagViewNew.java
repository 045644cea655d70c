/*
 * A single-line, centered, white 10dip label whose background drawable depends on the length of
 * its text. Text longer than one character gets the multi drawable, and anything shorter gets the
 * single one. setTagLabel sets the text, stores the type value and then reapplies the background.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.vallalia.hotel.AttrStyleables;
import com.vallalia.hotel.R;

public class BizRecommendButtonTagViewNew extends TextView {
	
	private int tagType = 1;

	public BizRecommendButtonTagViewNew(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				AttrStyleables.RoundProgressBar);

		if (typedArray != null) {
			tagType = typedArray.getInt(0, 1);
			typedArray.recycle();
		}
		setGravity(Gravity.CENTER);
		setSingleLine();
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		setTextColor(Color.WHITE);
		setPadding(0, 0, 0, 0);
		setEllipsize(TextUtils.TruncateAt.END);
		// With no text yet, a length of 0 selects the single-character background.
		updateBackground();
	}

	public BizRecommendButtonTagViewNew(Context context) {
		this(context, null);
	}

	public BizRecommendButtonTagViewNew(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void updateBackground() {
		if (getText() != null) {
			// Example: "2" keeps tag_recommed_orange, while "New" switches to
			// tag_recommed_orange_multi.
			if (getText().toString().length() > 1) {
				setBackgroundResource(R.drawable.tag_recommed_orange_multi);
			} else {
				setBackgroundResource(R.drawable.tag_recommed_orange);
			}
		}
	}

	public void setTagLabel(String label, int acti) {
		setText(label);
		this.tagType = acti;
		updateBackground();
		invalidate();
	}

}
