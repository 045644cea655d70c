/*
 * Response for marking or clearing all messages at once; the payload nests a MsgStatusResult so
 * per-tag counts can be refreshed from this one reply.
 */
package com.vallalia.hotel.model.response.push;

import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.model.response.BaseResult.BaseData;

/**
 * 一键清除所有/设置所有消息未读结果
 */
public class ReadMsgResult extends BaseResult {
	public ReadMsgData data;
	
	public static class ReadMsgData implements BaseData {
		public MsgStatusResult read;//操作完成之后的最新Tag消息统计数
	}
		
}
