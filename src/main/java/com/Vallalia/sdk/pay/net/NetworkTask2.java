/*
 * Runs one form-encoded HTTP POST off the main thread for a RequestState and reports the outcome
 * two ways: as a Message on the state's handler and through the TaskCallback. onPreExecute picks
 * the target URL and proxy from the current network type. doInBackground builds and signs the body
 * for type code 0, posts it and hands the bytes to ResponseParser. onPostExecute then publishes
 * either the parsed result or the error code. The RequestState is shared with the cancel methods,
 * which set its cancelled flag; each stage checks that flag before doing work.
 */
package com.Vallalia.sdk.pay.net;

import android.net.Proxy;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;

import com.Vallalia.sdk.pay.data.response.BaseResult;
import com.Vallalia.sdk.pay.utils.CashierApp;
import com.Vallalia.sdk.pay.utils.Constants;
import com.Vallalia.sdk.pay.utils.DeviceInfo;
import com.Vallalia.sdk.pay.utils.Epoch;
import com.Vallalia.sdk.pay.utils.EqualUtils;
import com.Vallalia.sdk.pay.utils.OpenLogUtil;
import com.alibaba.fastjsonex.JSON;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

final class NetworkTask2 extends AsyncTask {
	/**
	 * Shared with whoever created the task; its cancelled flag and errorCode are written here on
	 * both the worker and main threads.
	 */
	RequestState state = null;
	private TaskCallback listener = null;
	/**
	 * Set in onPreExecute on the main thread and read later by sendRequest on the worker thread.
	 */
	String proxyHost;
	int proxyPort;
	private String requestUrl;
	private String channel;

	@Override
	protected final Object doInBackground(Object[] objects) {
		BaseResult result = null;
		// A request cancelled before starting skips the network entirely, and cancel(true) makes
		// the framework call onCancelled instead of onPostExecute.
		if (!state.cancelled) {
			byte[] s = sendRequest();
			result = ResponseParser.parseResponse(s, state.param);
			// 1318 is set only when bytes arrived but did not parse; when s is null, sendRequest
			// has already stored the reason.
			if (s != null && result == null) {
				state.errorCode = 1318;
			}
		} else {
			cancel(true);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object o) {
		BaseResult result = (BaseResult) o;
		// A cancelled task reports only through listener.onTaskCancelled and never posts a handler
		// message.
		if (!state.cancelled) {
			state.param.result = result;
			if (state.handler != null) {
				Message msg;

				// A non-null result is sent with what = 1317, which is also RequestState's
				// starting errorCode; otherwise the stored error code becomes the message's what.
				if (state.param.result != null) {
					// 成功，则将相应结果告知应用层
					msg = state.handler.obtainMessage(1317, state.param);
				} else {
					// 失败，则传递错误码
					msg = state.handler.obtainMessage(state.errorCode, state.param);
				}
				state.handler.sendMessage(msg);
			}

			if (listener != null) {
				listener.onTaskCompleted(state);
			}
		} else {
			if (listener != null) {
				listener.onTaskCancelled(state);
			}
		}
	}

	public NetworkTask2(TaskCallback listener, RequestState state) {
		super();
		this.listener = listener;
		this.state = state;
	}

	/**
	 * 根据请求类型取消当前请求。
	 * 
	 * @param typeCode
	 *            请求类型
	 * @return 是否成功取消
	 */
	public final boolean cancelByType(int typeCode) {

		boolean ret = true;
		// Type code 1 cancels this task whatever its own type and cancelAble flag; any other code
		// cancels only a cancelAble request of that type. Example: cancelByType(0) on a type-0
		// request with cancelAble false returns false and leaves it running.
		if (typeCode == 1) {
			// 关闭所有后台请求
			state.cancelled = true;
			cancel(true);
		} else if (state.param.key.getTypeCode() == typeCode && state.param.cancelAble) {
			state.cancelled = true;
			cancel(true);
		} else {
			ret = false;
		}

		return ret;

	}

	/**
	 * 根据请求参数取消当前请求。
	 * 
	 * @param param
	 *            请求参数
	 * @return 是否成功取消
	 */
	public final boolean cancelByParam(NetworkParam param) {
		boolean ret = true;

		// Matching is by NetworkParam.equals, and a request that is not cancelAble is left
		// running, with false returned.
		if (state.param.equals(param) && state.param.cancelAble) {
			state.cancelled = true;
			this.cancel(true);
		} else {
			ret = false;
		}

		return ret;
	}

	/**
	 * 读取内部保存的请求参数。
	 * 
	 * @return 请求参数
	 */
	public final NetworkParam getParam() {
		return state == null ? null : state.param;
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		// When already cancelled, cancel(false) marks the task without interrupting, so no URL or
		// proxy is prepared.
		if (!state.cancelled) {
			// 获取网络接入点
			channel = DeviceInfo.getApnName();

			int flag = state.param.key.getTypeCode();

			if (flag == 0) {
				requestUrl = state.param.hostPath;
			} else {
				requestUrl = state.param.hostPath;
			}
			OpenLogUtil.verbose();

			// The receiver is registered lazily so that isWifi below reflects the current
			// connection; this needs CashierApp's context to be set first.
			if (!NetConnChangeReceiver.registered) {
				NetConnChangeReceiver.register(CashierApp.getInstance().getmApplicationContext());
			}
			// On Wi-Fi, a proxy equal to the system default host (case-insensitive, and two nulls
			// count as equal) is dropped. On other networks the proxy from getProxyHost(true) is
			// kept.
			if (NetConnChangeReceiver.isWifi) {
				proxyHost = HttpClientFactory.getProxyHost(false);
				proxyPort = HttpClientFactory.getProxyPort(false);
				if (EqualUtils.allEqual(proxyHost, Proxy.getDefaultHost())) {
					proxyHost = null;
				}
			} else {
				proxyHost = HttpClientFactory.getProxyHost(true);
				proxyPort = HttpClientFactory.getProxyPort(true);
			}
			// 这些接入点不使用代理
			if (flag == 0 && (EqualUtils.allEqual("#777", channel) || EqualUtils.allEqual("ctwap", channel))) {
				proxyHost = null;
			}
		} else {
			cancel(false);
		}
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();

		if (listener != null) {
			listener.onTaskCancelled(state);
		}
	}

	/**
	 * Returns the raw response bytes, or null with state.errorCode set: 1316 when there is no
	 * payload or the POST itself throws, and 1318 for a non-200 status, a cancelled, empty or
	 * short body, or any other exception.
	 */
	private byte[] sendRequest() {

		byte[] data = null;
		if (state.param.param != null) {
			StringEntity entity = null;
			// Only type code 0 builds a body; for other types the POST is sent with a null entity.
			if (state.param.key.getTypeCode() == 0) {
				Map map = (Map) JSON.toJSON(state.param.param);
				StringBuffer request = new StringBuffer();
				StringBuffer encryptions = new StringBuffer();
				String pState = null;

				if (map != null) {
					for (Object o : map.keySet()) {
						String key = (String) o;
						// isAppSupportBind is kept out of the signature input and appended to the
						// body after all other keys.
						if ("isAppSupportBind".equals(key)) {
							pState = (String) map.get(key);
							continue;
						}

						String value = (String) map.get(key);
						if (value != null) {
							try {
								String valueEncode = URLEncoder.encode(value, "UTF-8");
								if (!TextUtils.isEmpty(valueEncode)) {
									// The signature source takes the raw value while the body
									// takes the encoded one. cardHolderName is encoded twice: "A
									// B" becomes "A+B" and then "A%2BB" in the body, but stays "A
									// B" in the signature source. Both strings start with "&" and
									// follow the map's key order.
									encryptions.append("&").append(key).append("=").append(value);
								}
								if (key.equalsIgnoreCase("cardHolderName")) {
									value = URLEncoder.encode(value, "UTF-8");
								}
								request.append("&").append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								OpenLogUtil.exception();
							}
						}
					}
				}

				new StringBuilder("request:").append(request.toString()).append("\nencrypt:")
						.append(encryptions.toString()).append(" \nurl ").append(state.param.url);
				OpenLogUtil.debug();
				if (!TextUtils.isEmpty(pState)) {
					request.append("&isAppSupportBind=").append(pState);
				}
				// The sign is computed by the native Epoch.es over the unencoded key=value string.
				request.append("&sign=").append(Epoch.es(encryptions.toString()));
				// param.url is overwritten with the form body; the request still goes to
				// requestUrl.
				state.param.url = request.toString();
				new StringBuilder("request:").append(request.toString()).append("\nencrypt:")
						.append(encryptions.toString()).append(" \nsign ").append(Epoch.es(encryptions.toString()))
						.append(" \nurl ").append(state.param.url);
				OpenLogUtil.debug();

				try {
					entity = new StringEntity(state.param.url);
				} catch (UnsupportedEncodingException e) {

					e.getLocalizedMessage();
					OpenLogUtil.error();
				}

			}
			// Cancellation is checked again here so that a request cancelled while its body was
			// built never opens a connection.
			if (!state.cancelled) {
				HttpClient client = HttpClientFactory.createHttpClient(proxyHost, proxyPort);

				try {
					HttpPost httpPost = new HttpPost(requestUrl);
					httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
					httpPost.setEntity(entity);

					HttpResponse response = null;
					try {
						response = client.execute(httpPost);
					} catch (Exception e) {
						OpenLogUtil.exception();
						state.errorCode = 1316;
						return data;
					}

					int statusCode = response.getStatusLine().getStatusCode();
					OpenLogUtil.info();
					if (statusCode == HttpStatus.SC_OK) {
						data = EntityUtils.toByteArray(response.getEntity());
						// 已取消、无数据或数据不足响应头长度时视为失败
						if (state.cancelled || data == null || data.length < Constants.COMMON_RESPONSE_HEADER_LEN) {
							state.errorCode = 1318;
							data = null;
						}
					} else {
						state.errorCode = 1318;
					}
				} catch (Exception e) {
					OpenLogUtil.exception();
					state.errorCode = 1318;
				} finally {
					// Runs on every path, including the early return after a failed execute, so
					// each request's client is shut down.
					if (client != null) {
						client.getConnectionManager().shutdown();
					}
				}

			}
		} else {
			state.errorCode = 1316;
		}
		return data;
	}
}
