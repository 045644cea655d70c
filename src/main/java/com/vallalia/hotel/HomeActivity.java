/*
 * Runs the hotel search home screen, which shows results either on a map or in a pull-to-refresh
 * list, both held in a ViewSwitcher. The search conditions live in listParam. Button handlers,
 * location fixes, map long-presses and screens that return results all edit it. refreshSearch and
 * requestHotelList send it as a first-page request tagged 0, and requestMore sends a next-page
 * request tagged 1. onMsgSearchComplete routes each reply by service key and tag: a first page
 * rebuilds the adapters, markers and sort options, and a next page merges into listResult.
 * onCreate creates the dialogs and listParam before startLocation runs, because startLocation uses
 * them.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vallalia.hotel.ResideMenu.SideMenu;
import com.vallalia.hotel.adapter.CommentFooterAdapter;
import com.vallalia.hotel.adapter.HotelListAdapter;
import com.vallalia.hotel.adapter.LoadState;
import com.vallalia.hotel.animation.Flip3DAnimation;
import com.vallalia.hotel.listener.ActivityClickListener;
import com.vallalia.hotel.callback.HotelListCallback;
import com.vallalia.hotel.constants.MainConstants.INTENT_TO;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.dlg.LoadingDialog;
import com.vallalia.hotel.inject.InjectView;
import com.vallalia.hotel.map.MarkerFactory;
import com.vallalia.hotel.map.QunarBaseMapActivity;
import com.vallalia.hotel.model.HotelKeywordHistory;
import com.vallalia.hotel.model.param.HotelCalendarParam;
import com.vallalia.hotel.model.param.HotelDetailParam;
import com.vallalia.hotel.model.param.HotelListParam;
import com.vallalia.hotel.model.param.LocationParam;
import com.vallalia.hotel.model.response.HotelListItem;
import com.vallalia.hotel.model.response.HotelListResult;
import com.vallalia.hotel.model.response.LocationResult;
import com.vallalia.hotel.model.response.SimpleCity;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.AppCache;
import com.vallalia.hotel.utils.InputValidator;
import com.Vallalia.sdk.pay.utils.QArrays;
import com.vallalia.hotel.utils.StateViewManager;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.HomeTitleView;
import com.vallalia.hotel.view.HotelFilterPriceView;
import com.vallalia.hotel.view.HotelInfoWindowView;
import com.vallalia.hotel.view.HotelSortView;
import com.vallalia.hotel.view.Panel;
import com.vallalia.hotel.view.QImageTextButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import qunar.lego.utils.DateTimeUtils;
import qunar.sdk.location.QLocation;
import qunar.sdk.mapapi.entity.QMarker;
import qunar.sdk.mapapi.MarkerHolder;
import qunar.sdk.mapapi.utils.LocationParser;

/**
 * Listens for preference changes so it can see new stay dates, acts as the list's pull-to-refresh
 * listener, and acts as the footer adapter's load-more callback through HotelListCallback.
 */
public class HomeActivity extends QunarBaseMapActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
		PullToRefreshBase.OnRefreshListener<ListView>, HotelListCallback {

	// Entry points used by the screen's listener classes.
	static void toggleFilterView(HomeActivity activity) {
		if (activity.filterView.getVisibility() == View.VISIBLE) {
			activity.btnFilter.setSelected(false);
			activity.filterView.setVisibility(View.GONE);
		} else {
			// Opening the filter first closes the sort popup, so at most one of the two panels is
			// visible at a time.
			activity.closePopups();
			activity.btnFilter.setSelected(true);
			// Seeds the filter panel with the price range and level currently in listParam, so it
			// opens on the active selection.
			activity.filterView.setPrice(activity.listParam.minPrice,
					activity.listParam.maxPrice, activity.listParam.level);
			activity.filterView.setVisibility(View.VISIBLE);
		}
	}

	static void requestMoreBlocking(HomeActivity activity) {
		activity.requestMore(true);
	}

	static void applyViewMode(HomeActivity activity, int mode) {
		activity.setViewMode(mode);
	}

	/**
	 * Restarts paging at 0 and applies the chosen price range and level with a 10000 distance. If
	 * the search has no city and no current or picked coordinates, it rebuilds them from the
	 * visible controls first.
	 */
	static void applyPriceFilter(HomeActivity activity, int minPrice,
			int maxPrice, String level) {
		activity.listParam.start = 0;
		activity.listParam.minPrice = minPrice;
		activity.listParam.maxPrice = maxPrice;
		activity.listParam.level = level;
		activity.listParam.distance = 10000;
		if (TextUtils.isEmpty(activity.listParam.city)
				&& TextUtils.isEmpty(activity.listParam.currLatitude)
				&& TextUtils.isEmpty(activity.listParam.latitude)) {
			String cityText = activity.cityButton.getText().toString();
			// A city label that contains the loc_city string is a location placeholder, not a real
			// city, so it is not copied into the search.
			if (!TextUtils.isEmpty(cityText)
					&& !cityText.contains(activity.getString(R.string.loc_city))) {
				activity.listParam.city = cityText;
				activity.listParam.sort = 0;
			}
			// With no usable city, the search falls back to the device position with sort 4. If no
			// fix has arrived yet, it keeps sort 0 and sends no coordinates.
			if (TextUtils.isEmpty(activity.listParam.city)) {
				if (activity.currentLocation != null) {
					activity.listParam.currLatitude = ""
							+ activity.currentLocation.getLatitude();
					activity.listParam.currLongitude = ""
							+ activity.currentLocation.getLongitude();
					activity.listParam.sort = 4;
				} else {
					activity.listParam.sort = 0;
				}
			}
			// Stay dates come from the Calendar tags on the date button and are formatted as
			// yyyy-MM-dd, for example 2 March becomes "…-03-02".
			activity.listParam.fromDate = DateTimeUtils.printCalendarByPattern(
					(Calendar) activity.dateButton
							.getTag(R.id.tag_datapicker_in), "yyyy-MM-dd");
			activity.listParam.toDate = DateTimeUtils.printCalendarByPattern(
					(Calendar) activity.dateButton
							.getTag(R.id.tag_datapicker_out), "yyyy-MM-dd");
			activity.listParam.q = activity.keywordButton.getText().toString();
		}
		activity.refreshSearch();
	}

	static void openHotelDetailFromList(HomeActivity activity, String ids) {
		activity.openHotelDetail(ids, 0);
	}

	/**
	 * Setting locating to true makes later location fixes only update currentLocation and no
	 * longer restart the search (see onReceiveLocation).
	 */
	static boolean markLocating(HomeActivity activity) {
		activity.locating = true;
		return true;
	}

	static int resetBackPressCount(HomeActivity activity) {
		activity.backPressCount = 0;
		return 0;
	}

	/**
	 * Sets the flag that makes the next requestHotelList drop all filter and sort settings before
	 * sending.
	 */
	static boolean markClearFilters(HomeActivity activity) {
		activity.clearFilters = true;
		return true;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		// The side menu gets the map view because it is built before any other setup runs.
		this.sideMenu = new SideMenu(this);
		this.sideMenu.setUp();
		this.sideMenu.setMapView(mapView);
		// Restores the last result list from the saved bundle when one is present. listParam
		// starts empty whether or not a result was restored.
		if (myBundle != null) {
			this.listResult = (HotelListResult) myBundle
					.getSerializable("HotelListResult");
		}

		this.listParam = new HotelListParam();

		this.topDrawer.setContentView(contentView, pullMaskImage);
		this.topDrawer.setOnPanelListener(new HomeActionCallback(this, (byte) 0));

		// The last shown child index, 0 for map and 1 for list, is reused both to pick the
		// switcher page and to pick the matching bottom buttons.
		int iFlippedValue = AppCache.getInt("display_child", 0);
		this.viewSwitcher.setDisplayedChild(iFlippedValue);
		setViewMode(iFlippedValue);

		this.qunarMapControl.onResume();
		this.qunarMapControl.stopLocating();
		// Stops map locating and moves the camera to a fixed coordinate at zoom 5 until a real
		// location or result arrives.
		QLocation location = LocationParser.parseLocation("35.563611,103.388611");
		this.qunarMapControl.animateTo(location, 5.0F, false, 0);

		// The loading dialog must exist before startLocation at the end of onCreate, which shows
		// it immediately.
		this.listStateHelper = new StateViewManager(this, stateLayout,
				hotelListView);
		this.loadingDialog = new LoadingDialog(this);
		this.netDialog = new LoadingDialog(this);

		// The default stay is today to tomorrow, which is one night. When isBeforeDawnEnabled is
		// true, both dates move back one day, so the stay becomes yesterday to today.
		Calendar beginCalendar = DateTimeUtils.getCurrentDateTime();
		Calendar endCalendar = DateTimeUtils.getDateAdd(
				DateTimeUtils.getCurrentDateTime(), 1);
		if (InputValidator.isBeforeDawnEnabled()) {
			beginCalendar.add(Calendar.DAY_OF_MONTH, -1);
			endCalendar.add(Calendar.DAY_OF_MONTH, -1);
		}
		this.dateButton
				.setText(formatDateRange(beginCalendar, endCalendar));
		// The check-in and check-out Calendars are stored as view tags. Later searches read the
		// stay dates from these tags, not from listParam.
		this.dateButton.setTag(R.id.tag_datapicker_in,
				beginCalendar);
		this.dateButton.setTag(R.id.tag_datapicker_out,
				endCalendar);

		// All search-panel controls share one click listener, and all bottom-bar buttons share
		// another. Each is wrapped in an ActivityClickListener.
		this.localButton.setOnClickListener(new ActivityClickListener(
				this.cityClickListener));
		this.titleView.setOnBtnClickListener(new ActivityClickListener(
				this.cityClickListener));
		this.cityButton.setOnClickListener(new ActivityClickListener(
				this.cityClickListener));
		this.keywordButton.setOnClickListener(new ActivityClickListener(
				this.cityClickListener));
		this.dateButton.setOnClickListener(new ActivityClickListener(
				this.cityClickListener));
		this.searchButton.setOnClickListener(new ActivityClickListener(
				this.cityClickListener));
		this.closeButton.setOnClickListener(new ActivityClickListener(
				this.cityClickListener));

		// More and Sort stay disabled until a first result arrives. updateMarkers and the
		// first-page handler enable them again.
		this.btnMore.setEnabled(false);
		btnSort.setEnabled(false);
		this.btnList.setOnClickListener(new ActivityClickListener(
				this.tabClickListener));
		this.btnMap.setOnClickListener(new ActivityClickListener(
				this.tabClickListener));
		this.btnFilter.setOnClickListener(new ActivityClickListener(
				this.tabClickListener));
		this.btnMore.setOnClickListener(new ActivityClickListener(
				this.tabClickListener));
		this.btnSort.setOnClickListener(new ActivityClickListener(
				this.tabClickListener));
		this.btnMyHotel.setOnClickListener(new ActivityClickListener(
				this.tabClickListener));

		this.hotelListView.setOnRefreshListener(new HomeRefreshListener(this));
		this.hotelListView.setOnItemClickListener(new HotelListItemClickListener(this));
		this.filterView.setCallback(new HomeFilterListener(this));

		// Registering here lets onSharedPreferenceChanged raise dateChanged when another screen
		// writes new stay dates to AppCache.
		AppCache.preferences.registerOnSharedPreferenceChangeListener(this);

		final String longitude = AppCache.getString("longitude", "");
		final String latitude = AppCache.getString("latitude", "");
		this.startLocation();
	}

	@Override
	public final void onPermissionResult(String[] permissions, int code) {
	}

	@Override
	protected void startLocation() {
		// Shows the location placeholder text in the city button and clears locating, so the next
		// fix will run a search. It then opens a cancellable dialog and starts locating with a
		// 30000 ms timeout.
		super.startLocation();
		this.setCity(this.getString(R.string.hotel_location_now),
				"search_type_nearby");
		this.locating = false;
		this.loadingDialog.show2(
				this.getString(R.string.qmap_locating),
				true, new HomeCancelListener(this));
		locationFacade.startLocating(30000L, new LocationFailListener(this));
	}

	@Override
	public void onNewIntent(Intent intent) {
		// An intent with a data string can only update noQuitConfirm. An intent without one may
		// carry an intent_to target; for ORDER_LIST it opens the order list, choosing the
		// phone-search tab from key_search_phone_tab.
		if (intent != null) {
			if (intent.getDataString() != null) {
				intent.getDataString();
				Bundle bundle = intent.getExtras();
				if ((bundle != null)
						&& (bundle.containsKey("noQuitConfirm")))
					this.noQuitConfirm = bundle
							.getBoolean("noQuitConfirm");
			} else {
				final Bundle bundle = intent.getExtras();
				if (bundle != null) {
					INTENT_TO intentTo = (INTENT_TO) bundle
							.getSerializable("intent_to");
					if (intentTo == null) {
						return;
					}
					if (INTENT_TO.ORDER_LIST == intentTo) {
						boolean bSearchPhone = bundle.getBoolean(
								"key_search_phone_tab", false);
						if (bSearchPhone) {
							HotelOrderListActivity.startOrderList(HomeActivity.this, 0, true);
						} else {
							HotelOrderListActivity.startOrderList(HomeActivity.this, 0, false);
						}
					}
				}
			}
			// The superclass sees every non-null intent, including ones whose intent_to is missing
			// only when extras are absent; a null intent_to returns early before this call.
			super.onNewIntent(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String fromDate;
		String toDate;
		// Request code 2946 is used by openHotelDetail. It reapplies dates only if the preference
		// listener saw KEY_HOTEL_FROM_DATE or KEY_HOTEL_TO_DATE change while that screen was open.
		// It then drops filters and searches again.
		if (2946 == requestCode && dateChanged) {
			dateChanged = false;
			fromDate = AppCache.getString("KEY_HOTEL_FROM_DATE", null);
			toDate = AppCache.getString("KEY_HOTEL_TO_DATE", null);
			// Both dates must be non-empty; otherwise the stored tags and listParam are left
			// unchanged even though dateChanged has already been cleared.
			if (!TextUtils.isEmpty(fromDate) && !TextUtils.isEmpty(toDate)) {
				listParam.fromDate = fromDate;
				listParam.toDate = toDate;
				dateButton.setTag(R.id.tag_datapicker_in,
						DateTimeUtils.getCalendar(listParam.fromDate));
				dateButton.setTag(R.id.tag_datapicker_out,
						DateTimeUtils.getCalendar(listParam.toDate));
				dateButton.setText(formatDateRange(
						DateTimeUtils.getCalendar(listParam.fromDate),
						DateTimeUtils.getCalendar(listParam.toDate)));
				clearFilters = true;
				refreshSearch();
			}
		}
		if (resultCode == Activity.RESULT_OK) {
			if (2945 == requestCode) {// 日历控件
				if (data != null) {
					HotelCalendarParam param = (HotelCalendarParam) data
							.getSerializableExtra("FlightDatepickerParam");
					// A calendar result missing either date is ignored. A valid one only updates
					// the date button; no search starts until the user submits.
					if ((param.checkInDate == null)
							|| (param.checkOutDate == null)) {
						return;
					}
					dateButton
							.setTag(R.id.tag_datapicker_in, param.checkInDate);

					dateButton.setTag(R.id.tag_datapicker_out,
							param.checkOutDate);

					dateButton.setText(formatDateRange(param.checkInDate,
							param.checkOutDate));
				}
			} else if (2943 == requestCode) {// 城市选择控件
				if (data != null) {
					SimpleCity cityResult = (SimpleCity) data.getSerializableExtra("result");
					if (cityResult != null) {
						// A nearby result keeps the current-position coordinates, and a
						// placeholder name is replaced by the location-now label. Any other city
						// clears them. Both cases clear the picked point.
						if ("search_type_nearby".equals(cityResult.getCityUrl())) {
							if (HomeActivity.this.getString(
									R.string.hotel_locating_loc).equals(
									cityResult.cityName)) {
								cityResult.setCityUrl("search_type_nearby");
								cityResult.cityName = HomeActivity.this
										.getString(R.string.hotel_location_now);
							}
						} else {
							listParam.currLatitude = "";
							listParam.currLongitude = "";
						}
						listParam.latitude = "";
						listParam.longitude = "";
						// Changing to a different city clears the keyword, because a keyword
						// belongs to the previous city.
						if (!cityButton.getText().toString()
								.equals(cityResult.cityName)) {
							keywordButton.setText("");
						}
						setCity(cityResult.cityName, cityResult.searchKey);
					}
				}
			} else if (2944 == requestCode) {// 关键字搜索控件
				if (data != null) {
					String keyword = data.getStringExtra("result");
					// Only a keyword that differs from the shown one updates listParam.q.
					// Non-empty keywords are also added to the keyword history.
					if ((keyword != null)
							&& (!(keywordButton.getText().toString().equals(keyword)))) {
						listParam.q = keyword;
						keywordButton.setText(keyword);
						if (!TextUtils.isEmpty(listParam.q)) {
							HotelKeywordHistory.getInstance().addHistory(
									listParam.q);
						}
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// getVisibility() == 0 means View.VISIBLE. If any popup or the top drawer is open, Back
		// closes them instead of counting toward exit.
		if (((this.filterView != null) && (this.filterView.getVisibility() == 0))
				|| ((this.sortView != null) && (this.sortView.getVisibility() == 0))
				|| ((this.topDrawer != null) && (this.topDrawer.isOpen()))) {
			this.closePopups();
			this.topDrawer.setOpen(false);
		} else {
			// The first press shows a toast and schedules a runnable 2000 ms later. A second press
			// reaching a count of 2 quits the app.
			this.backPressCount++;
			if (this.backPressCount == 1) {
				this.showToast("再按一次退出"
						+ this.getString(R.string.app_name));
			}
			if (this.backPressCount >= 2) {
				this.quitApp();
			} else {
				this.mHandler.postDelayed(
						new HomeActivityRunnable(this),
						2000L);
			}
		}
	}

	/**
	 * Mode 0 is the map page, which offers the list and More buttons. Mode 1 is the list page,
	 * which offers the map and Sort buttons. Any other value leaves the buttons as they are.
	 */
	private void setViewMode(int i) {
		switch (i) {
		default:
			break;
		case 0:
			btnMap.setVisibility(View.GONE);
			btnList.setVisibility(View.VISIBLE);
			btnSort.setVisibility(View.GONE);
			btnMore.setVisibility(View.VISIBLE);
			break;
		case 1:
			btnList.setVisibility(View.GONE);
			btnMap.setVisibility(View.VISIBLE);
			btnMore.setVisibility(View.GONE);
			btnSort.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onMapLongClick(QLocation qlocation) {
		super.onMapLongClick(qlocation);
		qunarMapControl.setLocation(qlocation);
		longPressLocation = qlocation;
		if ((messageText != null) && (messageText.getVisibility() == 0)) {
			messageText.setVisibility(View.GONE);
		}
		// The vibrator service is looked up on the first long-press and then reused. Each
		// long-press vibrates for 200 ms.
		if (vibrator == null) {
			vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		}
		vibrator.vibrate(200L);
		longPressed = true;
		qunarMapControl.setLocation(qlocation);
		// A long-press turns the search into a point search: city fields are cleared and
		// latitude/longitude become the pressed point. The device position is still sent when
		// known.
		listParam.cityUrl = null;
		listParam.city = null;

		if (currentLocation != null) {
			listParam.currLatitude = String.valueOf(currentLocation
					.getLatitude());
			listParam.currLongitude = String.valueOf(currentLocation
					.getLongitude());
		}

		// If the previous result came from a landmark keyword, that keyword is dropped so it does
		// not override the newly pressed point.
		if ((listResult != null) && (listResult.data != null)
				&& (listResult.data.keywordLandMark)) {
			listParam.q = null;
		}

		listParam.latitude = String.valueOf(qlocation.getLatitude());
		listParam.longitude = String.valueOf(qlocation.getLongitude());

		listParam.voiceSearch = false;
		refreshSearch();
	}

	@Override
	public void onReceiveLocation(QLocation qlocation) {
		super.onReceiveLocation(qlocation);
		// Locating stops after the first callback. A non-null fix also sends a LOCATION request,
		// whose reply replaces the city button text with the resolved address.
		locationFacade.stop();
		currentLocation = qlocation;
		if (currentLocation != null) {
			LocationParam param = new LocationParam();
			param.latitude = String.valueOf(currentLocation.getLatitude());
			param.longitude = String.valueOf(currentLocation.getLongitude());
			Request.startRequest(param,
					ServiceMap.LOCATION, mHandler,
					RequestFeature.ADD_CANCELSAMET);
		}

		// locating is false after startLocation. The first fix then feeds the search and closes
		// the locating dialog. Once markLocating sets it, fixes only update the position.
		// A callback without a fix is skipped here.
		if (!locating && currentLocation != null) {
			listParam.currLatitude = String.valueOf(currentLocation
					.getLatitude());
			listParam.currLongitude = String.valueOf(currentLocation
					.getLongitude());

			refreshSearch();
			loadingDialog.cancel();
		}
	}

	@Override
	protected void onMapLoadFinish() {
		ElapsedClock.constantZero2();
	}

	@Override
	public void onMarkerClick(QMarker qmarker) {
		super.onMarkerClick(qmarker);
		// Only markers with extra info are hotel markers. The int stored under SEAT_KEY is used as
		// an index into listResult.data.hotels, so that list must still match the one the markers
		// were built from.
		Bundle bundle = qmarker.getExtraInfo();
		if (bundle != null) {
			int coordType = bundle.getInt(MarkerFactory.SEAT_KEY);
			int markerHeight = bundle.getInt(MarkerFactory.MARKER_HEIGHT);
			HotelListItem item = listResult.data.hotels.get(coordType);
			HotelInfoWindowView infoWindow = new HotelInfoWindowView(this);
			infoWindow.setData(item.name, item.dangciText, item.score);
			MarkerHolder markerHolder = new MarkerHolder(infoWindow, qmarker,
					item.seqNo, markerHeight, this);
			qunarMap.addOverlay(markerHolder);
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(boolean flag, QLocation qLocation,
			String address) {
		// The pin is re-added at longPressLocation first, which also fills pinHeight. If geocoding
		// fails, a fixed fallback text is shown instead of the address.
		super.onGetReverseGeoCodeResult(flag, qLocation, address);
		addLocationMarker();
		if ((flag) && (longPressLocation != null)) {
			addAddressMarker(longPressLocation, address);
		} else if ((!flag) && (longPressLocation != null)) {
			addAddressMarker(longPressLocation, "无相关地址信息");
		}
	}

	@Override
	public void onInfoWindowClick(Object object) {
		super.onInfoWindowClick(object);
		// The info-window object is cast to String and opened as the hotel id, with log source 3.
		// Opening from the list uses 0.
		if (object != null) {
			openHotelDetail((String) object, 3);
		}
	}

	@Override
	public void onNetStart(NetworkParam networkParam) {
		// Only requests built with RequestFeature.BLOCK show the shared network dialog. Its cancel
		// listener is given the same NetworkParam so the right request can be cancelled.
		if (networkParam.block) {
			netDialog.show2(
					networkParam.progressMessage, networkParam.cancelAble,
					new NetCancelListener(this, networkParam));
		}
	}

	@Override
	public void onNetEnd(NetworkParam networkParam) {
		if (networkParam.block) {
			netDialog.cancel();
		}
	}

	/**
	 * The tag holds the search key for the city, for example search_type_nearby when the position
	 * is used.
	 */
	private void setCity(String cityName, String tagName) {
		cityButton.setText(cityName);
		cityButton.setTag(tagName);
	}

	/**
	 * Builds check-in month and day, then the weekday of check-in, then the night count from
	 * getIntervalDays. For example, check-in one day before check-out gives a count of 1.
	 */
	private static String formatDateRange(Calendar in, Calendar out) {
		String head = DateTimeUtils.printCalendarByPattern(in, "MM月dd日");
		int interval = DateTimeUtils.getIntervalDays(in, out);
		String tail = DateTimeUtils.getWeekDayFromCalendar(in);
		return head + tail + " 共" + String.valueOf(interval) + "晚";
	}

	/**
	 * fromAction 0 marks a search started from the home screen. Every home-screen search goes
	 * through here.
	 */
	final void refreshSearch() {
		listParam.fromAction = 0;
		requestHotelList();
	}

	final void requestHotelList() {
		// Each request gets a fresh clone. onNetError compares the failed request's param with
		// listParam by identity, so only the latest request's failure changes the list state.
		listParam = (HotelListParam) listParam.clone();

		// clearFilters drops all filters, price, level, sort and distance. It is cleared again
		// only when a first-page reply arrives.
		if (clearFilters) {
			listParam.bastr = null;
			listParam.brandstr = null;
			listParam.hotelTypestr = null;
			listParam.conditionstr = null;
			listParam.searchType = 0;
			listParam.quickCheckInFilter = 0;
			listParam.filterTags = null;
			listParam.level = "0";
			listParam.maxPrice = 0;
			listParam.minPrice = 0;
			listParam.sort = 0;
			listParam.distance = 0;
		}

		// Stay dates are always re-read from the date button tags, so changes made there override
		// any dates already in listParam.
		listParam.fromDate = DateTimeUtils.printCalendarByPattern(
				(Calendar) this.dateButton
						.getTag(R.id.tag_datapicker_in), "yyyy-MM-dd");
		listParam.toDate = DateTimeUtils.printCalendarByPattern(
				(Calendar) this.dateButton
						.getTag(R.id.tag_datapicker_out), "yyyy-MM-dd");
		listParam.start = 0;
		listParam.listTipTime = AppCache.getLong("listTipTime", 0L);
		// On the map page the request blocks with a cancellable dialog. On the list page with
		// rows, a refresh already running sends the request directly; otherwise the list's refresh
		// indicator is started instead of sending now. An empty list shows state 5 and sends a
		// non-blocking request.
		boolean needMap = this.viewSwitcher.getDisplayedChild() == 0;
		String loadingTxt = this.getString(R.string.state_loading);
		if (needMap) {
			Request
					.startRequest(
							listParam,
							Integer.valueOf(0),
							ServiceMap.HOTEL_LIST,
							this.mHandler,
							loadingTxt,
							RequestFeature.ADD_CANCELSAMET,
							RequestFeature.BLOCK,
							RequestFeature.CANCELABLE);
		} else if ((this.hotelAdapter != null)
				&& (!hotelAdapter.isEmpty())) {
			if (this.hotelListView.isRefreshing()) {
				this.listParam.start = 0;
				this.listParam.listTipTime = AppCache.getLong("listTipTime", 0L);
				new StringBuilder("requestHotelList need listview : param = ").append(this.listParam);
				ElapsedClock.constantZero2();
				Request
						.startRequest(
								this.listParam,
								Integer.valueOf(0),
								ServiceMap.HOTEL_LIST,
								this.mHandler,
								RequestFeature.ADD_CANCELSAMET,
								RequestFeature.ADD_CANCELPRE);
			} else {
				this.listStateHelper.setState(1);
				this.hotelListView.setRefreshing();
			}
		} else {
			this.listStateHelper.setState(5);
			Request
					.startRequest(
							listParam,
							Integer.valueOf(0),
							ServiceMap.HOTEL_LIST,
							this.mHandler,
							loadingTxt,
							RequestFeature.ADD_CANCELSAMET,
							RequestFeature.ADD_CANCELPRE,
							RequestFeature.CANCELABLE);
		}
	}

	/**
	 * Rotates the whole switcher about its center for 300 ms and keeps the final frame. The target
	 * child position is handed to the animation listener; first-page replies use it with 360 to
	 * 270 degrees to flip to the list.
	 */
	final void playFlipAnimation(int position, float fromDegrees, float toDegrees) {
		float centerX = viewSwitcher.getWidth() / 2.0F;
		float centerY = viewSwitcher.getHeight() / 2.0F;
		Flip3DAnimation rotation = new Flip3DAnimation(fromDegrees, toDegrees,
				centerX, centerY, true);
		rotation.setDuration(300L);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new ViewFlipperAnimationListener(this, 1, position));
		viewSwitcher.startAnimation(rotation);
	}

	private void updateMarkers() {
		// More stays enabled unless there is a non-empty result whose hasMore is false.
		btnMore.setEnabled(listResult == null || listResult.data == null
				|| QArrays.isEmpty(listResult.data.hotels) || listResult.data.hasMore);
		// Old markers are removed from the map before the list is rebuilt. Otherwise each result
		// would leave its pins behind.
		if (markers == null) {
			markers = new ArrayList<>();
		} else {
			qunarMap.removeMarkers(markers);
			markers.clear();
		}
		ArrayList<HotelListItem> hotels = (listResult == null || listResult.data == null)
				? null : listResult.data.hotels;
		if (hotels != null) {
			markers = MarkerFactory.produceHotelMarker(this, hotels);
		}
		showMarkers();
	}

	final void showMarkers() {
		// Markers are drawn only while the map page is shown, and the view is then centered on the
		// result's center point.
		if (viewSwitcher.getDisplayedChild() == 0) {
			qunarMap.onResume();
			qunarMap.addMarkers(markers, false);
			moveToCenter();
		}
	}

	private void addLocationMarker() {
		QMarker marker = new QMarker(longPressLocation, R.drawable.pins);
		// The pin height is read once from the drawable and cached. addAddressMarker uses it as
		// the offset for the address bubble, so a pin is added before each bubble.
		if (pinHeight == 0) {
			pinHeight = getResources().getDrawable(R.drawable.pins).getIntrinsicHeight();
		}
		qunarMap.addMarker(marker);
	}

	private void addAddressMarker(QLocation position, String address) {
		if (position != null) {
			HotelInfoWindowView infoWindow = new HotelInfoWindowView(this);
			infoWindow.setMapLongPressedData(address);
			QMarker marker = new QMarker();
			marker.position = position;
			MarkerHolder markerHolder = new MarkerHolder(infoWindow, marker,
					null, pinHeight, this);
			qunarMap.addOverlay(markerHolder);
		}
	}

	private void moveToCenter() {
		if (listResult != null && listResult.data != null) {
			// The result's centerGPoint becomes the new longPressLocation, so later
			// reverse-geocode callbacks pin the same spot. An unparsable point adds nothing.
			QLocation location = LocationParser.parseLocation(listResult.data.centerGPoint);
			if (location != null) {
				longPressLocation = location;
				addLocationMarker();
				if (!TextUtils.isEmpty(listResult.data.centerAddress)) {
					addAddressMarker(location, listResult.data.centerAddress);
				}
			}
		}
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-to-refresh restarts paging at 0 and sends the current listParam without cloning
		// it. The request is non-blocking and cancels earlier ones.
		listParam.start = 0;
		listParam.listTipTime = AppCache.getLong("listTipTime", 0L);
		Request.startRequest(
				listParam,
				Integer.valueOf(0),
				ServiceMap.HOTEL_LIST,
				mHandler,
				RequestFeature.ADD_CANCELSAMET,
				RequestFeature.ADD_CANCELPRE);
	}

	/**
	 * Tag 1 marks a next-page request that continues from listParam.start. Blocking loads show a
	 * cancellable dialog; the footer's load-more passes no features.
	 */
	private void requestMore(boolean block) {
		listParam.listTipTime = AppCache.getLong("listTipTime", 0L);
		RequestFeature[] features = {RequestFeature.ADD_CANCELSAMET, RequestFeature.BLOCK,
				RequestFeature.CANCELABLE};
		Request.startRequest(listParam, Integer.valueOf(1), ServiceMap.HOTEL_LIST, mHandler,
				getString(R.string.loading_more), !block ? null : features);
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		switch ((ServiceMap) param.key) {
		case LOCATION: {
			LocationResult result = (LocationResult) param.result;
			// A LOCATION reply with code 0 replaces the city text with the address but keeps the
			// nearby search key.
			if (result.bstatus.code == 0) {
				setCity(result.data.address, "search_type_nearby");
			}
			break;
		}
		case HOTEL_LIST: {
			HotelListResult result = (HotelListResult) param.result;
			switch ((Integer) param.ext) {
			case 0:
				clearFilters = false;
				// The server's echo of the request becomes the new listParam. It is refilled with
				// the session's user fields, or empty strings when logged out, and its filter tags
				// are taken from the reply.
				if (result.data.requestParam != null) {
					listParam = result.data.requestParam;
					UserSession.getInstance();
					if (UserSession.isLoggedIn()) {
						UserSession.getInstance();
						listParam.userName = UserSession.getUsername();
						UserSession.getInstance();
						listParam.uuid = UserSession.getUuid();
						UserSession.getInstance();
						listParam.userId = UserSession.getUserid();
					} else {
						listParam.userName = "";
						listParam.uuid = "";
						listParam.userId = "";
					}
					listParam.coordConvert = 2;
					listParam.quickCheckInFilter = 0;
					listParam.searchType = 0;
					listParam.filterTags = result.data.filterTags;
				}
				if (result.bstatus.code == 0) {
					if (QArrays.isEmpty(result.data.hotels)) {
						if (hotelAdapter != null) {
							hotelAdapter.clear();
						}
						listStateHelper.setNoDataSubtitle(result.bstatus.des);
						listStateHelper.setState(2);
					} else {
						// start becomes the number of hotels received. For example, a first page
						// of 20 hotels makes the next-page request continue at 20.
						listParam.start = result.data.hotels.size();
						listParam.fromAction = 0;
						listStateHelper.setState(1);
					}
				} else {
					listStateHelper.setNoDataSubtitle(result.bstatus.des);
					listStateHelper.setState(2);
				}
				// On the map page an empty result shows the server's message as a toast, because
				// the map has no empty-state view.
				if ((result.data == null || QArrays.isEmpty(result.data.hotels))
						&& viewSwitcher.getDisplayedChild() == 0) {
					showToast(result.bstatus.des);
				}
				listResult = result;
				// Each first page builds new adapters. A result without data gets an empty list
				// with no footer loading and flips the map to the list.
				if (listResult.data == null) {
					hotelAdapter = new HotelListAdapter(this, new ArrayList<>());
					wrapperAdapter = new CommentFooterAdapter(this, hotelAdapter, 0);
					wrapperAdapter.setHasMore(false);
					hotelListView.setAdapter(wrapperAdapter);
					wrapperAdapter.setLoadMoreCallback(this);
					if (viewSwitcher.getDisplayedChild() == 0) {
						playFlipAnimation(1, 360.0F, 270.0F);
					}
					updateMarkers();
				} else {
					hotelAdapter = new HotelListAdapter(this,
							listResult.data.hotels == null ? new ArrayList<>() : listResult.data.hotels);
					wrapperAdapter = new CommentFooterAdapter(this, hotelAdapter, listResult.data.tcount);
					wrapperAdapter.setHasMore(listResult.data.hasMore);
					hotelListView.setAdapter(wrapperAdapter);
					wrapperAdapter.setLoadMoreCallback(this);
					// A result with iCity set flips to the list page when the map is showing.
					// Otherwise hotels are drawn as markers.
					if (listResult.data.iCity) {
						if (viewSwitcher.getDisplayedChild() == 0) {
							playFlipAnimation(1, 360.0F, 270.0F);
						}
					} else {
						updateMarkers();
					}
				}
				longPressed = false;
				// Sorting is offered only when the result carries a non-empty sortList. Otherwise
				// the sort view is reset and its button disabled.
				if (listResult.data == null) {
					sortView.refresh();
					btnSort.setEnabled(false);
				} else if (QArrays.isEmpty(listResult.data.sortList)) {
					sortView.refresh();
					btnSort.setEnabled(false);
				} else {
					sortView.setOptions(listResult.data.sortList, new HomeSortListener(this));
					btnSort.setEnabled(true);
				}
				titleView.bindData(listResult, listParam);
				hotelListView.onRefreshComplete();
				return;
			case 1:
				// Before merging, the existing hotels lose their isNew and isCheap flags. When
				// there is no earlier result, this page becomes listResult.
				if (result.bstatus.code == 0) {
					if (listResult != null && listResult.data != null && listResult.data.hotels != null) {
						for (int i = 0; i < listResult.data.hotels.size(); i++) {
							listResult.data.hotels.get(i).isNew = false;
							listResult.data.hotels.get(i).isCheap = false;
						}
					} else {
						listResult = result;
					}
					listResult.bstatus = result.bstatus;
					listResult.data.tcount = result.data.tcount;
					listResult.data.hasMore = result.data.hasMore;
					listResult.data.listTip = result.data.listTip;
					// Merge the next page: update known hotels, append new ones.
					int size = listResult.data.hotels.size();
					for (HotelListItem item : result.data.hotels) {
						if (size == 0) {
							listResult.data.hotels.add(item);
						}
						for (int i = 0; i < size; i++) {
							HotelListItem existing = listResult.data.hotels.get(i);
							if (item.seqNo.equals(existing.seqNo)) {
								existing.putData(item);
								break;
							}
							if (i == size - 1) {
								listResult.data.hotels.add(item);
							}
						}
					}
					wrapperAdapter.setHasMore(listResult.data.hasMore);
					// The next page continues after all merged hotels, so start grows with each
					// page.
					listParam.start = listResult.data.hotels.size();
					hotelAdapter.notifyDataSetChanged();
					updateMarkers();
					return;
				}
				// A failed next page shows the message on the map page and marks the list footer
				// as failed.
				if (viewSwitcher.getDisplayedChild() == 0) {
					showToast(result.bstatus.des);
				}
				if (wrapperAdapter != null) {
					wrapperAdapter.setLoadState(LoadState.FAILED);
				}
				return;
			default:
				return;
			}
		}
		default:
			break;
		}
	}

	@Override
	public void onNetError(NetworkParam param, int errorCode) {
		// Errors without a tag are ignored. A first-page error is applied only if its param is
		// still the current listParam; an older request's error returns without any change.
		if (param != null && param.ext != null) {
			switch ((Integer) param.ext) {
			case 0:
				if (listParam == param.param) {
					listStateHelper.setState(3);
					hotelListView.onRefreshComplete();
					break;
				}
				return;
			case 1:
				if (wrapperAdapter != null) {
					wrapperAdapter.setLoadState(LoadState.FAILED);
				}
				break;
			default:
				break;
			}
			// On the map page a blocking request that fails shows a retry dialog with the same
			// NetworkParam, and the network dialog is closed.
			if (viewSwitcher.getDisplayedChild() == 0 && param.block) {
				new DialogBuilder(this).setTitle(R.string.notice)
						.setMessage(R.string.net_network_error)
						.setPositiveButton(R.string.retry, new HomeRetryClickListener(this, param))
						.setNegativeButton(R.string.cancel, new HomeDismissListener(this)).show();
				netDialog.cancel();
			}
		}
	}

	@Override
	public void onNetCancel() {
		// A cancelled search on the map page re-centers on the last result's center point before
		// the superclass handles the cancel.
		if (viewSwitcher.getDisplayedChild() == 0) {
			moveToCenter();
		}
		super.onNetCancel();
	}

	@Override
	public final void onLoadMore() {
		requestMore(false);
	}

	@Override
	public void refreshData() {
		super.refreshData();
		refreshSearch();
	}

	@Override
	public void refreshLocation() {
		super.refreshLocation();
		startLocation();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		// Only the two stay-date keys raise dateChanged. onActivityResult reads and clears it when
		// the detail screen returns.
		if ("KEY_HOTEL_FROM_DATE".equals(key) || "KEY_HOTEL_TO_DATE".equals(key)) {
			dateChanged = true;
		}
	}

	/**
	 * Needs a listResult with data, since the city url and tag come from it. The stay dates come
	 * from listParam, and request code 2946 lets onActivityResult notice date changes made on the
	 * detail screen.
	 */
	private void openHotelDetail(String hotelSeqNo, int fromForLog) {
		detailParam = new HotelDetailParam();
		detailParam.cityUrl = listResult.data.cityUrl;
		detailParam.fromDate = listParam.fromDate;
		detailParam.toDate = listParam.toDate;
		detailParam.ids = hotelSeqNo;
		detailParam.cityTag = listResult.data.cityTag;
		detailParam.fromForLog = fromForLog;
		Bundle bundle = new Bundle();
		bundle.putSerializable("HotelDetailParam", this.detailParam);
		qStartActivityForResult(HotelDetailActivity.class,
				bundle, 2946);
	}

	final void closePopups() {
		if (filterView != null && filterView.getVisibility() == 0) {
			// The two-argument setVisibility and the deselected buttons keep the bottom bar in
			// step with the hidden panels.
			filterView.setVisibility(View.GONE, false);
			btnFilter.setSelected(false);
		}
		if (sortView != null && sortView.getVisibility() == 0) {
			sortView.setVisibility(View.GONE, false);
			btnSort.setSelected(false);
		}
	}

	@Override
	protected void onDestroy() {
		// The markers of this screen are removed from the map before the superclass destroys the
		// activity.
		qunarMap.removeMarkers(markers);
		qunarMap.onResume();
		super.onDestroy();
	}

	LoadingDialog loadingDialog;
	@InjectView(viewId = R.id.btn_city)
	Button cityButton;
	@InjectView(viewId = R.id.btn_keyword)
	Button keywordButton;
	@InjectView(viewId = R.id.btn_date)
	Button dateButton;
	@InjectView(viewId = R.id.btn_search)
	Button searchButton;
	@InjectView(viewId = R.id.btn_close)
	View closeButton;
	@InjectView(viewId = R.id.home_ll_content)
	private View contentView;
	@InjectView(viewId = R.id.home_img_pull_mask)
	private ImageView pullMaskImage;

	@InjectView(viewId = R.id.topDrawer)
	Panel topDrawer;
	@InjectView(viewId = R.id.home_view_switcher)
	ViewSwitcher viewSwitcher;
	@InjectView(viewId = R.id.home_map_btn_local)
	ImageButton localButton;
	@InjectView(viewId = R.id.home_map_txt_message)
	TextView messageText;

	StateViewManager listStateHelper;
	@InjectView(viewId = R.id.home_fl_state)
	private ViewGroup stateLayout;
	@InjectView(viewId = R.id.ivConfig)
	ImageView configImage;

	@InjectView(viewId = R.id.home_listview_hotel)
	private PullToRefreshListView hotelListView;

	private HotelListAdapter hotelAdapter;
	private CommentFooterAdapter wrapperAdapter;
	@InjectView(viewId = R.id.home_sort_view)
	HotelSortView sortView;
	@InjectView(viewId = R.id.home_filter)
	HotelFilterPriceView filterView;
	@InjectView(viewId = R.id.home_bottom_btn2List)
	QImageTextButton btnList;
	@InjectView(viewId = R.id.home_bottom_btn2Map)
	QImageTextButton btnMap;
	@InjectView(viewId = R.id.home_bottom_btnFilter)
	QImageTextButton btnFilter;
	@InjectView(viewId = R.id.home_bottom_btnSort)
	QImageTextButton btnSort;
	@InjectView(viewId = R.id.home_bottom_btnMore)
	QImageTextButton btnMore;
	@InjectView(viewId = R.id.home_bottom_btnMyHotel)
	QImageTextButton btnMyHotel;
	/**
	 * The search sent by every request. It is replaced by a clone for each first-page search, and
	 * by the server's echo when the reply arrives.
	 */
	HotelListParam listParam;
	/**
	 * The last first-page result. Next pages are merged into its hotels, and markers and hotel
	 * detail read from it.
	 */
	HotelListResult listResult;
	QLocation currentLocation = null;
	SideMenu sideMenu;
	@InjectView(viewId = R.id.home_title_view)
	private HomeTitleView titleView;
	private Vibrator vibrator;
	private boolean initialized = false;
	/**
	 * false while waiting for the first fix after startLocation. markLocating sets it to true.
	 */
	boolean locating = false;
	private List<QMarker> markers;
	private HotelDetailParam detailParam;
	private boolean dateChanged = false;
	private boolean longPressed = false;
	/**
	 * The pressed point, or the result's center point, where the pin and address bubble are drawn.
	 */
	private QLocation longPressLocation = null;
	/**
	 * 0 until addLocationMarker first reads the pin drawable's height.
	 */
	private int pinHeight = 0;
	private LoadingDialog netDialog;
	/**
	 * Counts Back presses toward exit. resetBackPressCount sets it back to 0.
	 */
	int backPressCount;
	boolean clearFilters;
	private boolean noQuitConfirm;
	/**
	 * Built when the instance is constructed, before onCreate. One listener instance is shared by
	 * all buttons of its group.
	 */
	private View.OnClickListener cityClickListener = new HomeSearchClickListener(this);
	private View.OnClickListener tabClickListener = new HomeTabClickListener(this);

}
