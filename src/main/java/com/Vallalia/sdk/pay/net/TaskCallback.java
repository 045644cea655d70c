package com.Vallalia.sdk.pay.net;

/**
 * 实现该接口来获取异步任务执行完成的回调结果。
 * 
 */
public interface TaskCallback {

	/**
	 * 当取消一个任务的执行时回调此方法。
	 */
	public void onTaskCancelled(RequestState state);

	/**
	 * 当一个任务执行完成时回调此方法。
	 */
	public void onTaskCompleted(RequestState state);

}
