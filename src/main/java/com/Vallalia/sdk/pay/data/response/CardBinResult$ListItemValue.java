package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

public class CardBinResult$ListItemValue implements JsonParseable {
		private static final long serialVersionUID = 1L;

		public String name;

		public String value;
	}
