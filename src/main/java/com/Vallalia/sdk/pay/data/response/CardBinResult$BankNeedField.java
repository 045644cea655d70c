package com.Vallalia.sdk.pay.data.response;

import android.text.TextUtils;

import com.Vallalia.sdk.pay.utils.JsonParseable;

import java.util.ArrayList;

public class CardBinResult$BankNeedField implements JsonParseable {
		private static final long serialVersionUID = 1L;
		public String name;
		public String orderNum;
		public String paramName;
		public String valid;
		public ArrayList<CardBinResult$ListItemValue> values;

		/**
		 * Returns null for an empty name or when no entry matches; the first match wins when names
		 * repeat.
		 */
		public CardBinResult$ListItemValue getListItemValueByName(String name) {
			if (TextUtils.isEmpty(name)) {
				return null;
			}
			if (values != null && values.size() > 0) {
				for (CardBinResult$ListItemValue value : values) {
					// An entry with a null name throws here.
					if (value.name.equals(name)) {
						return value;
					}
				}
			}
			return null;
		}
}
