package com.vallalia.hotel;

import android.text.TextUtils;
import android.view.View;

import com.vallalia.hotel.calendar.HotelCalendarActivity;
import com.vallalia.hotel.model.param.HotelKeywordsParam;

import java.util.Calendar;

import qunar.lego.utils.DateTimeUtils;

/**
 * The search form of the home screen's top drawer (city, keyword, dates, search, close), the
 * title's search button that opens it, and the map's locate button.
 */
final class HomeSearchClickListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeSearchClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_map_btn_local:
			activity.startLocation();
			break;
		case R.id.home_title_btn_search:
			activity.closePopups();
			activity.topDrawer.setOpen(!activity.topDrawer.isOpen());
			break;
		case R.id.btn_city:
			HotelCityActivity.startForResult(activity, activity.getString(R.string.hotel_select_city), true);
			break;
		case R.id.btn_keyword:
			HotelKeywordsSuggestionActivity.start(activity, keywordsParam());
			break;
		case R.id.btn_date:
			HotelCalendarActivity.launch(activity, DateTimeUtils.getCurrentDateTime(),
					(Calendar) activity.dateButton.getTag(R.id.tag_datapicker_in),
					(Calendar) activity.dateButton.getTag(R.id.tag_datapicker_out), 2945);
			break;
		case R.id.btn_search:
			search();
			break;
		case R.id.btn_close:
			activity.topDrawer.setOpen(false);
			break;
		default:
			break;
		}
	}

	private HotelKeywordsParam keywordsParam() {
		HotelKeywordsParam param = new HotelKeywordsParam();
		Object cityUrl = activity.cityButton.getTag();
		if (cityUrl != null && !"search_type_nearby".equals(cityUrl)) {
			param.cityUrl = cityUrl.toString();
		} else if (activity.currentLocation != null) {
			param.latitude = String.valueOf(activity.currentLocation.getLatitude());
			param.longitude = String.valueOf(activity.currentLocation.getLongitude());
		}
		param.keyword = activity.keywordButton.getText().toString();
		return param;
	}

	/**
	 * A new search from the form: the chosen city (or, for "nearby", the current position), the
	 * keyword and the dates, with the filters cleared. A chosen city also keeps later location
	 * fixes from searching again.
	 */
	private void search() {
		activity.topDrawer.setOpen(false);
		activity.closePopups();
		HomeActivity.markClearFilters(activity);
		Object cityUrl = activity.cityButton.getTag();
		activity.listParam.latitude = "";
		activity.listParam.longitude = "";
		if ("search_type_nearby".equals(cityUrl)) {
			activity.listParam.city = null;
			activity.listParam.cityUrl = null;
			if (activity.currentLocation != null) {
				activity.listParam.currLatitude = String.valueOf(activity.currentLocation.getLatitude());
				activity.listParam.currLongitude = String.valueOf(activity.currentLocation.getLongitude());
			}
		} else {
			HomeActivity.markLocating(activity);
			activity.listParam.city = activity.cityButton.getText().toString();
			activity.listParam.cityUrl = cityUrl == null ? null : cityUrl.toString();
		}
		String keyword = activity.keywordButton.getText().toString();
		activity.listParam.q = TextUtils.isEmpty(keyword) ? null : keyword;
		activity.refreshSearch();
	}
}
