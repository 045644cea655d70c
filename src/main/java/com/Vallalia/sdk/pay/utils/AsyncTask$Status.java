package com.Vallalia.sdk.pay.utils;

/**
 * 异步任务执行时的状态。
 * 
 */
public enum AsyncTask$Status {
	/**
	 * 未执行。
	 */
	PENDING,
	/**
	 * 正在执行。
	 */
	RUNNING,
	/**
	 * 执行完毕。
	 */
	FINISHED
}
