/*
 * Handles two kinds of broadcast: SDK broadcasts identified by an int "action" extra, and its own
 * ACTION_NOTIFY broadcast, sent when the user taps a notification posted here. A payload broadcast
 * (10001) is parsed as JSON into id, title, url and content and shown as a notification whose tap
 * re-broadcasts ACTION_NOTIFY with the id and url. On a tap, a url leads to a PUSH_MSG_READ
 * request and dealUri; without a url, PushDisguiserActivity fetches the message by id. A client-id
 * broadcast (10002) goes to GPushInternal.compareAndSet, and a changed id is uploaded through
 * PushProxy.
 */
package com.vallalia.hotel.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallalia.hotel.HomeActivity;
import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.log.ElapsedClock;
import com.vallalia.hotel.model.param.push.PushMsgByIdParam;
import com.vallalia.hotel.task.ServiceMap;
import com.vallalia.hotel.task.net.Request;
import com.vallalia.hotel.task.net.Request.RequestFeature;
import com.vallalia.hotel.utils.IdGenerator;
import com.vallalia.hotel.utils.QNotification;

import qunar.lego.utils.ObjectEmptyUtils;

public class GPushReceiver extends BroadcastReceiver {
	private static final String TAG = GPushReceiver.class.getSimpleName();
	private static final String ACTION_NOTIFY = "com.vallalia.hotel.notify";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}

		// 点击通知，发送read请求
		if (ACTION_NOTIFY.equals(intent.getAction())) {
			try {
				ElapsedClock.constantZero2();

				String id = intent.getStringExtra("id");
				String url = intent.getStringExtra("url");

				if (!TextUtils.isEmpty(url)) {
					// 发送
					PushMsgByIdParam param = new PushMsgByIdParam();
					param.id = id;
					// No handler is passed, so the read response is not processed here.
					Request.startRequest(param, ServiceMap.PUSH_MSG_READ, null, RequestFeature.CANCELABLE,
							RequestFeature.ADD_ONORDER);
					// getCodeFromUri gives 1 for http and https, and dealUri acts only on 0. A web
					// url is therefore marked read but nothing is opened.
					int code = getCodeFromUri(url);
					dealUri(context, code, url);
				} else {
					// 跳转到Activity获取长id
					Intent gIntent = new Intent(context, PushDisguiserActivity.class);
					// NEW_TASK is needed because a receiver's Context has no activity task to
					// start into.
					gIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					gIntent.putExtra("id", id);
					context.startActivity(gIntent);
				}
			} catch (Exception e) {
				new StringBuilder("error ").append(e);
				ElapsedClock.constantZero8();
			}
			return;
		}

		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}

		int actionId = bundle.getInt("action");

		switch (actionId) {
		case 10001:
			ElapsedClock.constantZero2();

			byte[] data = bundle.getByteArray("payload");
			if (!ObjectEmptyUtils.isEmpty2(data)) {
				String content = null;
				String id = null, title = null, url = null;
				try {
					// Decoded with the platform default charset.
					String payload = new String(data);
					ElapsedClock.constantZero2();
					// If parsing fails, the fields stay null and the check below drops the
					// message.
					JSONObject obj = JSON.parseObject(payload);
					id = obj.getString("id");
					title = obj.getString("title");
					url = obj.getString("url");
					content = obj.getString("content");
				} catch (Exception e) {
					new StringBuilder("Get id error...").append(e.toString());
					ElapsedClock.constantZero8();
				}

				// id, title and content are required; url is optional.
				if (TextUtils.isEmpty(id) || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
					ElapsedClock.constantZero8();
					return;
				}

				Intent intentMy = new Intent(ACTION_NOTIFY);
				intentMy.putExtra("id", id);
				if (!TextUtils.isEmpty(url)) {
					intentMy.putExtra("url", url);
				}
				QNotification.NotifyType tag = QNotification.NotifyType.GPush;
				// The request code adds the base request code to notifyId, so each notification
				// gets its own PendingIntent, and FLAG_ONE_SHOT lets it fire once. For example, if
				// nextId returns 5, notifyId is 105.
				int notifyId = IdGenerator.nextId() + 100;
				final NotificationCompat.Builder builder = new NotificationCompat.Builder(QunarApp.getContext());
				builder.setSmallIcon(QunarApp.getContext().getApplicationInfo().icon)
						.setContentTitle(title)
						.setContentText(content)
						.setAutoCancel(true)
						.setTicker(title)
						.setContentIntent(
								android.app.PendingIntent.getBroadcast(QunarApp.getContext(), QNotification.NotifyType
										.getBaseRequestCode() + notifyId, intentMy, PendingIntent.FLAG_ONE_SHOT));
				int defaults = Notification.DEFAULT_ALL;
				final Notification notification = builder.build();
				// Set after build, so it replaces any defaults the builder produced.
				notification.defaults = defaults;
				QNotification.getManager().notify(notifyId, notification);
			}
			break;
		case 10002:
			String clientId = bundle.getString("clientid");

			// Returns false for an empty or unchanged id, which avoids uploading the same id
			// again.
			if (GPushInternal.compareAndSet(clientId)) {
				PushProxy.get().sendExtraRequest(null);
			}

			ElapsedClock.constantZero2();
			break;

		default:
			break;
		}
	}

	public int getCodeFromUri(String url) {
		int type = 0;
		try {

			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
				type = 1;
			}
		} catch (Throwable t) {

			if (url.startsWith("http") || url.startsWith("https")) {
				type = 1;
			}
		}

		return type;
	}

	public void dealUri(Context context, int type, String url) {
		switch (type) {
		case 0:
			try {
				// The url is read as an intent URI. Clearing the component and selector makes the
				// intent resolve by its remaining fields rather than by a named class.
				Intent intent = Intent.parseUri(url, 0);
				intent.setComponent(null);
				intent.setSelector(null);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("noQuitConfirm", false);
				context.startActivity(intent);
			} catch (Exception e) {
				// Any failure to parse or start the intent opens HomeActivity instead.
				Intent intent = new Intent(QunarApp.getContext(), HomeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
