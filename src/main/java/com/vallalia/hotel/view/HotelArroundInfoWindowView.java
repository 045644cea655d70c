/*
 * A map-style info popup that inflates its layout, finds the title, subtitle and icon views by the
 * platform text1, text2 and icon ids, and shows a shortened title with an optional subtitle.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;

public class HotelArroundInfoWindowView extends LinearLayout {

	private View rootView;

	private TextView titleView;

	private TextView subtitleView;

	private TextView iconView;

	public HotelArroundInfoWindowView(Context context) {
		super(context);
		inflateViews(context);
	}

	public HotelArroundInfoWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateViews(context);
	}

	private void inflateViews(Context context) {
		rootView = LayoutInflater.from(context).inflate(
				R.layout.layout_hotel_around_popview, this);
		titleView = (TextView) rootView.findViewById(android.R.id.text1);
		subtitleView = (TextView) rootView.findViewById(android.R.id.text2);
		// setData does not change the icon view.
		iconView = (TextView) rootView.findViewById(android.R.id.icon);
	}

	public void setData(String title, String subtitle) {
		// title must not be null; titles over 12 characters keep their first 12 plus an ellipsis,
		// so 15 characters become 12 and "…".
		titleView.setText(title.length() > 12 ? title.substring(0, 12) + "…" : title);

		// An empty or null subtitle hides its view entirely instead of leaving a blank line.
		subtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
		subtitleView.setText(subtitle);
	}
}
