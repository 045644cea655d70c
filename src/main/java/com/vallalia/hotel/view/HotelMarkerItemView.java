/*
 * A map marker view with one title text view whose background and text the caller sets together.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;

/**
 * <p>Description: 标签 customView</p>
 *
 */
public class HotelMarkerItemView extends LinearLayout {

	/**
	 * 标题
	 */
	@InjectView(viewId = R.id.marker_title)
	private TextView titleView;

	public HotelMarkerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HotelMarkerItemView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(
				R.layout.marker_hotel_item, this, true);
		ViewInjector.inject(this);
	}

	/**
	 * resId is a drawable resource used as the title's background, so each call sets the marker's
	 * look as well as its text.
	 */
	public void setShowContent(int resId, String title) {
		titleView.setBackgroundResource(resId);
		titleView.setText(title);
	}
}
