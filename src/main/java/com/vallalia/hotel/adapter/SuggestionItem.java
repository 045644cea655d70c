/*
 * Row for StringListAdapter that inflates item_hotel_key_suggest into itself and injects its text
 * view. It then gives itself a state background built from white and a light grey.
 */
package com.vallalia.hotel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.utils.BitmapUtils;

/**
 * 字符串之间进行的自动提示 StringListAdapter 所用Item
 */
final class SuggestionItem extends LinearLayout {

	public SuggestionItem(Context context) {
		this(context, null);
	}

	public SuggestionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With this as root, inflate returns this view itself, so the background below is set on
		// the row.
		View view = inflate(getContext(), R.layout.item_hotel_key_suggest, this);
		ViewInjector.inject(this);
		view.setBackgroundDrawable(BitmapUtils.createStateDrawable(Color.WHITE, 0xfff5f5f5));
	}
	
	@InjectView(viewId=R.id.tv1)
	private TextView textView;
	
	public void setText(CharSequence text){
		// The text is shown exactly as given.
		textView.setText(text);
	}

}
