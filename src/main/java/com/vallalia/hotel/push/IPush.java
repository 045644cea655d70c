/*
 * Common contract for push services: PushProxy forwards each call to it and GPushInternal
 * implements it. stopService stops the underlying service.
 */
package com.vallalia.hotel.push;

import java.util.Set;

public interface IPush {
	/**
	 * 设置 Debug模式
	 */
	void setDebugMode(boolean isDebug);

	/**
	 * 初始化推送
	 */
	void init();

	/**
	 * 开启或关闭推送
	 */
	void setEnablePush(boolean enable);

	/**
	 * 设置别名
	 */
	void setAlias(String alias);

	/**
	 * 设置标签
	 */
	void setTags(Set<String> tags);

	/**
	 * 设置标签
	 */
	void setTags(String... tags);

	/**
	 * 上传第三方token
	 */
	void sendExtraRequest(String account);

	void stopService();
}
