/*
 * Mutable state for one request, shared by its issuer, NetworkTask2 and the callbacks: parameters,
 * reply handler, cancel flag and error code.
 */
package com.Vallalia.sdk.pay.net;

import android.os.Handler;

/**
 * 异步请求的状态辅助类。
 */
public final class RequestState {
	public final NetworkParam param;// 请求参数
	public boolean cancelled = false;// 当前请求是否被取消
	public int errorCode = 1317;// 请求错误码
	public final Handler handler;

	public RequestState(NetworkParam param, Handler handler) {
		this.param = param;
		this.handler = handler;
	}

}
