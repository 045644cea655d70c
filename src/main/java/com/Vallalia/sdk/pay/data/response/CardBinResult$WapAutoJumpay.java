package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

/**
 * The payment URL and success match URL are carried as plain strings.
 */
public class CardBinResult$WapAutoJumpay implements JsonParseable {
		private static final long serialVersionUID = 1L;

		public String payType;
		public String orderLine;
		public String payUrl;
		public String succMatchURL;

	}
