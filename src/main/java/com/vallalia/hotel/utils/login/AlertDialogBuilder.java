/*
 * Collects the settings for opening the fast-login screen from an activity or a fragment, and
 * hands them to FastLoginLauncher through build(). The constructors and setJsonData also write the
 * login type and the JSON into UserSession's cache right away, so those values are stored even if
 * build() is never called.
 */
package com.vallalia.hotel.utils.login;

import com.vallalia.hotel.BaseActivity;
import com.vallalia.hotel.BaseFragment;

/**
 * 快速登录入口,通过配置参数，调用快速登录流程
 * 
 */
public final class AlertDialogBuilder {
	
	BaseActivity activity;
	BaseFragment fragment;

	final int loginType;
	final boolean forResult;

	int notResultToWhere;
	String jsonData;
	int requestCode;

	/**
	 * 构造器
	 * 
	 * @param activity
	 *            当前页面
	 * @param loginType
	 *            登录类型
	 * @param forResult
	 *            是否回传
	 * 
	 */
	public AlertDialogBuilder(BaseActivity activity, final int loginType, boolean forResult) {
		this.activity = activity;
		this.loginType = loginType;
		this.forResult = forResult;
		UserSession.getInstance().setLoginT(loginType);
	}


	/**
	 * 构造器
	 *
	 * @param fragment
	 *            当前Fragment
	 * @param loginType
	 *            登录类型
	 *
	 */
	public AlertDialogBuilder(BaseFragment fragment, final int loginType) {
		this.fragment = fragment;
		this.loginType = loginType;
		// A fragment always launches for a result; only the activity constructor lets the caller
		// choose.
		this.forResult = true;
		UserSession.getInstance().setLoginT(loginType);
	}

	/*
	 * 设置传给快速登录页的JSON数据，并加密缓存
	 */
	public final AlertDialogBuilder setJsonData(final String jsonData) {
		this.jsonData = jsonData;
		UserSession.getInstance().setUcParamJson(jsonData);
		return this;
	}


	/**
	 * 以回传形式开启FastLogin时使用的请求码（在onActivityResult()中接收回传数据）
	 */
	public final AlertDialogBuilder setRequestCode(final int requestCode) {
		// FastLoginLauncher reads this only when forResult is true; it defaults to 0.
		this.requestCode = requestCode;
		return this;
	}

	/**
	 * 非回传形式登录成功后的去向（1：收藏列表）
	 */
	public final AlertDialogBuilder setMode(final int notResultToWhere) {
		// FastLoginLauncher reads this only when forResult is false.
		this.notResultToWhere = notResultToWhere;
		return this;
	}

	public final FastLoginLauncher build() {
		return new FastLoginLauncher(this);
	}

}
