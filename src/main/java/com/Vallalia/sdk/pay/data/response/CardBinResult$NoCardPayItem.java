package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

/**
 * Most flags here are strings as sent by the server; only isSupportBind is parsed as a boolean.
 */
public class CardBinResult$NoCardPayItem implements JsonParseable {
		private static final long serialVersionUID = 1L;

		public String bankId;
		public String bankLogoUrl;
		public String name;
		public String venderId;
		public String cardType;
		public String payType;
		public String venderName;
		public String showCardInfo;
		public String quota;
		public String credit;
		public CardBinResult$BankNeedFields bankNeedFields;

		public boolean isSupportBind;

		public String bandcardActivities;
		public String bandcardRule;
		public String isAppSupportBind;
		public WarmTip warmTip;

		public String appHttpsPayURL;
		public String wapHttpsPayURL;
		public String agreementUrl;

	}
