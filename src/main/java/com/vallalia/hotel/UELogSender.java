/*
 * Contract for components that report a UE log setting status and send the UE log.
 */
package com.vallalia.hotel;

public interface UELogSender {

	/**
	 * 获取UELog信息设置状态
	 */
	public int getUELogStatus();
	/**
	 * 发送UELog
	 */
	public void sendUELog();
	
}
