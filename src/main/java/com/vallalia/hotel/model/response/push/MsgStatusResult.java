/*
 * Holds per-tag counts of unread or changed messages, read from JSON as the data payload of a push
 * response.
 */
package com.vallalia.hotel.model.response.push;

import com.vallalia.hotel.model.response.BaseResult.BaseData;

/**
 * 所有Tag未读消息数的结果实体
 */
public class MsgStatusResult implements BaseData {
	public int serviceUnread;// 客户通知未读消息数量
	public int choiceCount;// 推荐点评信息变更数
	public int communityCount; // 社区内容信息变更数 
}
