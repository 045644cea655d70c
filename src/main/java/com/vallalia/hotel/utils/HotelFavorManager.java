/*
 * Adds a hotel to, or removes it from, the user's favourites from a screen's title bar.
 * setDetailParam, setDetailResult and setTitle supply the dates, the hotel data and the button,
 * and a tap calls addFavor or delFavor. These send a request when logged in, or else start a login
 * dialog carrying the request as JSON. Network answers return to onMsgSearchComplete and login
 * answers to onActivityResult. Each success is copied into every manager in the static instances
 * list, so all open screens show the same state.
 */
package com.vallalia.hotel.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.vallalia.hotel.BaseActivity;
import com.vallalia.hotel.HotelDetailActivity;
import com.vallalia.hotel.R;
import com.vallalia.hotel.dlg.DialogBuilder;
import com.vallalia.hotel.model.param.HotelAddFavorParam;
import com.vallalia.hotel.model.param.HotelDelFavorParam;
import com.vallalia.hotel.model.param.HotelDetailParam;
import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.model.response.HotelDetailResult;
import com.vallalia.hotel.model.response.HotelFavorResult;
import com.vallalia.hotel.task.HandlerCallbacks$ActivityCallback;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkListener;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.login.AlertDialogBuilder;
import com.vallalia.hotel.utils.login.UserSession;
import com.vallalia.hotel.view.TitleBarItem;

import java.util.ArrayList;

/**
 * 酒店收藏, 取消收藏的管理器
 * 
 */

public final class HotelFavorManager implements View.OnClickListener,
		NetworkListener {

	// 未登录时收藏/取消收藏的请求码
	private static final int REQUEST_CODE_FAVOR = 12586;

	/**
	 * Every constructor adds to this list and only clearInstances empties it, so managers and
	 * their activities stay referenced until that call.
	 */
	public static ArrayList<HotelFavorManager> instances = new ArrayList<HotelFavorManager>();
	
	private HotelDetailResult detailResult;
	private HotelDetailParam detailParam;

	private final BaseActivity activity;
	private final View bottomView;
	public HandlerCallbacks$ActivityCallback callback;
	private final Handler handler;
	private TitleBarItem favorItem;

	public static void clearInstances() {
		instances.clear();
	}
	
	/**
	 * findViewById needs the activity's content view to be set already, and the Handler binds to
	 * the calling thread's Looper.
	 */
	public HotelFavorManager(BaseActivity activity) {
		this.activity = activity;
		bottomView = activity.findViewById(R.id.bottom);
		callback = new HandlerCallbacks$ActivityCallback(this);
		handler = new Handler(callback);
		instances.add(this);
	}

	@Override
	public void onClick(View v) {
		// The title bar's favourite item: a kept hotel is taken out, any other one is added.
		if (detailResult != null && detailResult.data.collect) {
			delFavor();
		} else {
			addFavor(0);
		}
	}

	/**
	 * Shows on the title bar item whether the hotel is kept; a tap on it toggles.
	 */
	final void showFavor() {
		// favorItem exists only after setTitle, and detailResult only after setDetailResult. Both
		// of them call this, so either order ends with the right label.
		if (favorItem != null && detailResult != null) {
			favorItem.setTextTypeItem(detailResult.data.collect ? R.string.hotel_favor_kept : R.string.hotel_favor_add);
		}
	}

	public final void setDetailParam(HotelDetailParam detailParam) {
		this.detailParam = detailParam;
	}
	
	/**
	 * Every registered manager must have had setDetailParam called, since putCopyData runs on its
	 * detailParam.
	 */
	public static void updateAllParams(HotelDetailParam detailParam) {
		for (HotelFavorManager in :instances) {
			in.detailParam.putCopyData(detailParam);
		}
	}

	public final void setDetailResult(HotelDetailResult detailResult) {
		this.detailResult = detailResult;
		showFavor();
	}

	/**
	 * detailParam must be set before this runs, because its dates are read. forceCollect is 0 from
	 * a tap and 1 from the retry dialog. When logged out, the param goes as JSON with
	 * REQUEST_CODE_FAVOR, and onActivityResult handles the outcome.
	 */
	void addFavor(int forceCollect) {

		if (detailResult != null) {

			HotelAddFavorParam param = new HotelAddFavorParam();
			param.userName = UserSession.getInstance().getUsername();
			param.id = detailResult.data.dinfo.hotelSeq;
			param.name = detailResult.data.dinfo.name;
			param.desc = detailResult.data.dinfo.desc;
			param.phone = detailResult.data.dinfo.phone;
			param.gpoint = detailResult.data.dinfo.gpoint;
			param.imgUrl = detailResult.data.dinfo.imgurl;
			param.city = detailResult.data.dinfo.city;
			param.cityUrl = detailResult.data.dinfo.cityUrl;
			param.cityTag = detailResult.data.dinfo.cityTag;
			param.fromDate = detailParam.fromDate;
			param.toDate = detailParam.toDate;
			// This is an exact class match, so a subclass of HotelDetailActivity sends 0.
			param.isLog = activity.getClass() == HotelDetailActivity.class ? 1
					: 0;
			param.collectPrice = detailResult.data.dinfo.lowerPrice;
			param.forceCollect = forceCollect;
			param.uuid = UserSession.getInstance().getUuid();

			if (UserSession.getInstance().isLoggedIn()) {
				// 如果已经登录
				Request.startRequest(param, ServiceMap.HOTEL_ADD_FAVOR, handler);
			} else {
				// 未登录
				new AlertDialogBuilder(activity, 7, true)
						.setRequestCode(REQUEST_CODE_FAVOR)
						.setJsonData(JSON.toJSONString(param)).build().start();
			}
		}
	}

	void delFavor() {
		if (detailResult != null) {
			HotelDelFavorParam delParam = new HotelDelFavorParam();
			delParam.userName = UserSession.getInstance().getUsername();
			delParam.id = detailResult.data.dinfo.hotelSeq;
			delParam.cityUrl = detailResult.data.dinfo.cityUrl;
			delParam.isLog = activity.getClass() == HotelDetailActivity.class ? 1: 0;
			delParam.uuid = UserSession.getInstance().getUuid();

			// Unlike addFavor, the logged-in path here also shows a toast right away.
			if (UserSession.getInstance().isLoggedIn()) {
				// 如果已经登录

				Request.startRequest(delParam,
						ServiceMap.HOTEL_DEL_FAVOR, handler);
				activity.showToast("正在取消收藏");
			} else {
				// 未登录
				new AlertDialogBuilder(activity, 8, true)
						.setRequestCode(REQUEST_CODE_FAVOR)
						.setJsonData(JSON.toJSONString(delParam)).build().start();
			}
		}
	}

	public final void setTitle(String title) {
		// Each call builds a new item, so only the latest one gets label updates from showFavor.
		favorItem = new TitleBarItem(activity);
		favorItem.setOnClickListener(this);
		showFavor();
		activity.setTitleBar(title, true, favorItem);
	}

	public static void onReset() {
	}

	@Override
	public void onNetStart(NetworkParam param) {
	}

	@Override
	public void onNetEnd(NetworkParam param) {
	}

	@Override
	public void onNetError(NetworkParam param, int errorType) {
		// Error type 1002 shows the network-error text, and every other type shows the
		// service-error text.
		activity.showToast(activity
				.getString(errorType == 1002 ? R.string.net_network_error
						: R.string.net_service_error));
	}

	@Override
	public void onNetCancel() {

	}

	@Override
	public void onCacheHit(NetworkParam param) {
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		HotelFavorResult result = null;
		switch ((ServiceMap) param.key) {
		case HOTEL_ADD_FAVOR:
			result = (HotelFavorResult) param.result;
			// On success, collect is set on this manager and on each registered manager that has a
			// detailResult, and then their title items are refreshed.
			if (result.bstatus.code == 0) {
				// 更新所有实例的收藏状态
				detailResult.data.collect = true;
				for (HotelFavorManager in :instances) {
					// Managers still waiting for their detailResult are skipped.
					if (in.detailResult == null) continue;
					in.detailResult.data.collect = true;
					in.showFavor();
				}
			} else if (result.bstatus.code == 600) {
				// 清除用户信息后重新收藏
				UserSession.getInstance().clearUserData();
				addFavor(0);
			} else if (result.bstatus.code == -2) {
				// 弹框询问是否继续收藏
				DialogBuilder builder = new DialogBuilder(activity);
				builder.setMessage(activity.getString(R.string.notice));
				builder.setTitle(result.bstatus.des);
				builder.setPositiveButton(R.string.hotel_favor_continue_collect,
						new DismissRetryListener(this));
				builder.setNegativeButton(R.string.cancel, null);
				builder.create().show();
			}
			// The server's message is toasted for every code, success included.
			activity.showToast(result.bstatus.des);
			break;
		case HOTEL_DEL_FAVOR:
			result = (HotelFavorResult) param.result;
			if (result.bstatus.code == 0) {
				// 更新所有实例的收藏状态
				detailResult.data.collect = false;
				for (HotelFavorManager in :instances) {
					if (in.detailResult == null) continue;
					in.detailResult.data.collect = false;
					in.showFavor();
				}
			} else if (result.bstatus.code == 600) {
				// 清除用户信息后重新取消收藏
				UserSession.getInstance().clearUserData();

				delFavor();
			}
			activity.showToast(result.bstatus.des);
			break;
		}
	}

	@Override
	public void onShowProgress(NetworkParam param) {

	}

	@Override
	public void onCloseProgress(NetworkParam param) {

	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The activity must forward its results here. One request code serves both add and delete,
		// so success simply flips collect. For example, false after a logged-out add becomes true,
		// and that value is copied to every manager with a detailResult.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_FAVOR: {
				String jsonData = data.getStringExtra("jsonData");
				// An empty jsonData is reported as a network error and leaves the state unchanged.
				if (TextUtils.isEmpty(jsonData)) {
					activity.showToast(activity
							.getString(R.string.net_network_error));
				} else {
					BaseResult result = JSON.parseObject(jsonData,
							BaseResult.class);
					if (result.bstatus.code == 0) {
						detailResult.data.collect = !detailResult.data.collect;
						// 更新所有实例的收藏状态
						for (HotelFavorManager in :instances) {
							if (in.detailResult == null) continue;
							in.detailResult.data.collect = detailResult.data.collect;
							in.showFavor();
						}
					} else {
						activity.showToast(result.bstatus.des);
					}
				}
				break;
			}
			}
		}
	}

}
