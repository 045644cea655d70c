/*
 * Response model for fetching one push message by its id: the parsed reply nests a PushMsgByIdData
 * whose message field holds a single PushMessage. PushMessage overrides hashCode and equals
 * together on msgid alone, so it behaves consistently in hash-based collections.
 */
package com.vallalia.hotel.model.response.push;

import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.model.response.BaseResult.BaseData;

/**
 * 根据消息ID获取消息的结果实体
 */
public class PushMsgByIdResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	
	public PushMsgByIdData data;
	
	public static class PushMsgByIdData implements BaseData {
		private static final long serialVersionUID = 1L;
		
		public PushMessage message;
	}
	
	/**
	 * 单条推送消息，相等性只按 msgid 判断
	 */
	public static class PushMessage implements JsonParseable {
		private static final long serialVersionUID = 1L;
		/** 
		 * 普通 0 未读
		 * 普通 1 已读
		 * 推荐 2 未读
		 * 推荐 3 已读
		 * 社区 4
		 */
		public int readtype;
		public String msgid;
		public String content;
		public String type;
		public String time;
		public String url;
		public String title;
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Only msgid feeds the hash, matching equals; for a null msgid the result is 31 * 1 +
			// 0 = 31.
			result = prime * result + ((msgid == null) ? 0 : msgid.hashCode());
			return result;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Comparing exact classes means an instance of a subclass never equals a plain
			// PushMessage, even with the same msgid.
			if (getClass() != obj.getClass())
				return false;
			PushMessage other = (PushMessage) obj;
			// Two messages that both have a null msgid count as equal.
			if (msgid == null) {
				if (other.msgid != null)
					return false;
			} else if (!msgid.equals(other.msgid))
				return false;
			return true;
		}
	}
}
