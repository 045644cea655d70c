/*
 * A search header that shows the city, the check-in date with the night count, and the search
 * keyword, with a search button. Views are inflated and bound through ViewInjector in the
 * constructors; bindData fills them from a list result and its query parameters.
 */
package com.vallalia.hotel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.hotel.R;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.inject.ViewInjector;
import com.vallalia.hotel.model.param.HotelListParam;
import com.vallalia.hotel.model.response.HotelListResult;

import qunar.lego.utils.DateTimeUtils;

public class HomeTitleView extends LinearLayout {

	@InjectView(viewId = R.id.home_title_txt_city)
	private TextView cityView;
	@InjectView(viewId = R.id.home_title_txt_date)
	private TextView dateView;
	@InjectView(viewId = R.id.home_title_txt_key)
	private TextView keyView;
	@InjectView(viewId = R.id.home_title_btn_search)
	private Button searchButton;
	private OnClickListener btnClickListener;

	public HomeTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public HomeTitleView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		inflate(context, R.layout.layout_home_title_view, this);
		ViewInjector.inject(this);
	}

	public void setOnBtnClickListener(OnClickListener listener) {
		btnClickListener = listener;
		// Needs searchButton, which the constructors inject first.
		searchButton.setOnClickListener(btnClickListener);
	}

	public final void bindData(HotelListResult result, HotelListParam param) {
		// Without result data nothing changes; without param only the city is set.
		if (result.data != null) {
			cityView.setText(result.data.cityName);
			if (param != null) {
				dateView.setText(getDate(param.fromDate, param.toDate));
				if (!TextUtils.isEmpty(param.q)) {
					keyView.setText(param.q);
				} else {
					// Clearing the keyword keeps text from an earlier bind off the header.
					keyView.setText("");
				}
			}
		}
	}

	private String getDate(String start, String end) {
		// An empty string when either date is missing.
		if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
			return "";
		}
		// The start date is parsed with yyyy-MM-dd and printed month and day first, followed by
		// the night count from getIntervalDays.
		return DateTimeUtils.printCalendarByPattern(
				DateTimeUtils.getCalendarByPattern(start, "yyyy-MM-dd"),
				"MM月dd日")
				+ "入住  "
				+ DateTimeUtils.getIntervalDays(start, end) + "晚";
	}
}
