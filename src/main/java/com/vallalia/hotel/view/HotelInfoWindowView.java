/*
 * A map info window that shows a hotel's name, location text and score, or a fixed destination
 * label with a location after a long press on the map.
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
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;

/**
 * <p>Description: 地图 信息框</p>
 *
 */
public class HotelInfoWindowView extends LinearLayout {
	/**
	 * 名字
	 */
	@InjectView(viewId = R.id.tv_hotel_name)
	private TextView nameView;

	/**
	 * 地理位置信息
	 */
	@InjectView(viewId = R.id.tv_hotel_dc)
	private TextView dcView;

	/**
	 * 分数
	 */
	@InjectView(viewId = R.id.tv_hotel_score)
	private TextView scoreView;

	public HotelInfoWindowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public HotelInfoWindowView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_landmark_popview,
				this, true);
		ViewInjector.inject(this);
	}

	public void setData(String name, String location, String score) {
		// Names of 12 or more characters are cut to the first 12 plus an ellipsis, so a
		// 15-character name shows as 12 characters and "…". name must not be null.
		if (name.length() >= 12) {
			name = name.subSequence(0, 12) + "…";
		}

		nameView.setText(name);
		dcView.setText(location);
		scoreView.setText(score + "分");
		// The 分 suffix is set even for an empty score, but the score view is then hidden.
		scoreView.setVisibility(TextUtils.isEmpty(score) ? View.GONE
				: View.VISIBLE);
		dcView.setVisibility(TextUtils.isEmpty(location) ? View.GONE
				: View.VISIBLE);
	}
	
	public void setMapLongPressedData(String location) {
		nameView.setText("目的地");
		dcView.setText(location);
		dcView.setVisibility(TextUtils.isEmpty(location) ? View.GONE
				: View.VISIBLE);
		// Hides the score so that a value left from an earlier setData does not show beside the
		// fixed title.
		scoreView.setVisibility(View.GONE);
	}
}
