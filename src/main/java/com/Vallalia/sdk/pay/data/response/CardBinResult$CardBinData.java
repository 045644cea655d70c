package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

/**
 * The nested status is an int, unlike the string status on CardBinResult.
 */
public class CardBinResult$CardBinData implements JsonParseable {
		private static final long serialVersionUID = 1L;

		public int status;
		public String payType;
		public String cardNo;
		public String statusmsg;
		
		public CardBinResult$WapPayInfo wapPayInfo;
		// 无卡支付返回内容
		public CardBinResult$NoCardPayItem nocardPayItem;

	}
