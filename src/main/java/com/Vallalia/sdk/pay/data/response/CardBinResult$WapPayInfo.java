package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

/**
 * The amount is kept as a string exactly as received, without numeric parsing.
 */
public class CardBinResult$WapPayInfo implements JsonParseable {
		private static final long serialVersionUID = 1L;

		public String domain;
		public String bankName;
		public String venderName;
		public String bankId;
		public String payType;
		public String venderId;
		public CardBinResult$WapAutoJumpay wapAutoJumpay;
		public String orderNo;
		public String wrapperId;
		public String amount;
		public String cardType;
	}
