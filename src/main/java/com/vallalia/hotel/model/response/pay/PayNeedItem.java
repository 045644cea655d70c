/*
 * Describes one input a payment step needs, with an optional list of named values to choose from.
 */
package com.vallalia.hotel.model.response.pay;

import android.text.TextUtils;

import com.vallalia.hotel.model.JsonParseable;

import java.util.ArrayList;

public class PayNeedItem implements JsonParseable {
	private static final long serialVersionUID = 1L;
	
	public String name;
	public String orderNum;
	public String paramName;
	public String valid;
	public String noticeInfo;
	public ArrayList<ListItemValue> values;
	
	/**
	 * Returns null for an empty name or when values is null or empty; otherwise scans values in
	 * order and returns the first item whose name equals the given one, or null if none does.
	 */
	public ListItemValue getListItemValueByName(final String name) {
		if (TextUtils.isEmpty(name)) {
			return null;
		}
		if (values == null || values.size() <= 0) {
			return null;
		}
		for (ListItemValue item : values) {
			if (item.name.equals(name)) {
				return item;
			}
		}
		return null;
	}

	public static class ListItemValue implements JsonParseable {
		private static final long serialVersionUID = 1L;

		public String name;
		public String value;
	}
}
