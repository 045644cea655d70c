/*
 * Refreshes the login cookies when less than a day of validity remains. refreshCookie reads the
 * uuid, three cookies and expiry from UserSession. Only when the expiry parses and is under a day
 * away does it send a refresh request through the handler. The answer arrives in
 * onMsgSearchComplete, which stores the new cookies and expiry, leaves the session alone, or
 * clears the user data, depending on the status code.
 */
package com.vallalia.hotel.utils;

import android.os.Handler;
import android.text.TextUtils;

import com.vallalia.hotel.log.LogUtils;
import com.vallalia.hotel.model.param.uc.RefreshCookieParam;
import com.vallalia.hotel.model.response.uc.RefreshCookieResult;
import com.vallalia.hotel.task.HandlerCallbacks$ActivityCallback;
import com.vallalia.hotel.task.HandlerCallbacks$CommonCallback;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.NetworkListener;
import com.vallalia.hotel.task.net.NetworkParam;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.utils.login.UserSession;

import qunar.lego.utils.DateTimeUtils;

/**
 * cookie剩余有效期不足一天时刷新cookie
 * 
 */

public final class CookieRefresher implements NetworkListener {

	private Handler handler;
	private HandlerCallbacks$CommonCallback callback;

	public CookieRefresher() {
		callback = new HandlerCallbacks$ActivityCallback(this, null);
		// Handler(Callback) binds to the constructing thread's Looper, so this object must be
		// created on a thread that has one.
		handler = new Handler(callback);
	}

	public final void refreshCookie() {
		LogUtils.i();
		// 没有uuid则退出
		String uuid = null;
		try {
			// A failure to read the uuid is treated the same as having none, so no refresh is
			// sent.
			uuid = UserSession.getInstance().getUuid();
		} catch (Exception e) {
			LogUtils.w();
		}
		if (TextUtils.isEmpty(uuid)) {
			LogUtils.i();
			return;
		}
		// 取所需的参数
		String qcookie = UserSession.getInstance().getQcookie();
		String vcookie = UserSession.getInstance().getVcookie();
		String tcookie = UserSession.getInstance().getTcookie();
		// All three cookies go into the request, so any empty one stops the refresh.
		if (TextUtils.isEmpty(qcookie) || TextUtils.isEmpty(vcookie)
				|| TextUtils.isEmpty(tcookie)) {
			LogUtils.i();
			return;
		}

		// 没有过期时间或剩余有效期不少于一天时, 暂时不刷新
		String exp = UserSession.getInstance().getExpireTime();
		boolean needRefresh = false;
		// An empty or non-numeric expiry leaves needRefresh false, so nothing is sent.
		if (!TextUtils.isEmpty(exp)) {
			try {
				long expireTime = Long.parseLong(exp);
				long currentTime = DateTimeUtils.getCurrentDateTime()
						.getTimeInMillis();
				long duration = expireTime - currentTime;
				// 86,400,000 ms fits in an int. Example: an expiry 10 hours ahead gives
				// 36,000,000, below the limit, so a refresh goes out; an expiry already past gives
				// a negative duration and also refreshes.
				if (duration < 24 * 60 * 60 * 1000) {
					// 剩余不足一天, 需要刷新
					needRefresh = true;
					LogUtils.i();
				} else {
					LogUtils.i();
				}
			} catch (Exception e) {
				new StringBuilder("refresh cookie...but crash ").append(e.toString());
				LogUtils.i();
			}
		}

		if (needRefresh) {
			RefreshCookieParam param = new RefreshCookieParam();
			param.uuid = uuid;
			param.qcookie = qcookie;
			param.vcookie = vcookie;
			param.tcookie = tcookie;
			Request.startRequest(param, ServiceMap.UC_REFRESH_COOKIE, handler);
		}
	}

	@Override
	public void onMsgSearchComplete(NetworkParam param) {
		if (param.key == ServiceMap.UC_REFRESH_COOKIE) {
			RefreshCookieResult result = (RefreshCookieResult) param.result;
			if (result == null) {
				LogUtils.i();
				return;
			}
			if (result.bstatus.code == 0) {
				LogUtils.i();
				if (result.data == null || result.data.UCookie == null) {
					LogUtils.i();
					return;
				}
				String qcookie = result.data.UCookie.qcookie;
				String vcookie = result.data.UCookie.vcookie;
				String tcookie = result.data.UCookie.tcookie;
				String exp = result.data.expTime;
				if (TextUtils.isEmpty(exp) || TextUtils.isEmpty(qcookie)
						|| TextUtils.isEmpty(vcookie)
						|| TextUtils.isEmpty(tcookie)) {
					LogUtils.i();
					return;
				}

				LogUtils.i();
				long expTime = 0;
				try {
					expTime = Long.parseLong(exp);
				} catch (Exception e) {
					LogUtils.w();
				}
				// A parse failure leaves expTime at 0, as does the text "0". Returning here,
				// before any setter runs, keeps the old cookies and expiry together.
				if (expTime == 0) {
					LogUtils.e();
					return;
				}

				UserSession.getInstance().setQcookie(qcookie);
				UserSession.getInstance().setVcookie(vcookie);
				UserSession.getInstance().setTcookie(tcookie);
				UserSession.getInstance().setExpireTime(exp);
			} else if (result.bstatus.code == 407) {
				new StringBuilder("refresh cookie : ").append(result.bstatus.des);
				LogUtils.i();
			} else {
				// 刷新cookie失败, 清除用户信息
				new StringBuilder("refresh cookie failure... bstatus code = -1 | -2 ").append(result.bstatus.des);
				LogUtils.i();
				UserSession.getInstance().clearUserData();
			}
		}
	}

	@Override
	public void onNetStart(NetworkParam param) {

	}

	@Override
	public void onNetEnd(NetworkParam param) {

	}

	@Override
	public void onNetError(NetworkParam param, int errorType) {
	}

	@Override
	public void onNetCancel() {

	}

	@Override
	public void onCacheHit(NetworkParam param) {
	}

	@Override
	public void onShowProgress(NetworkParam param) {
	}

	@Override
	public void onCloseProgress(NetworkParam param) {
	}

}
