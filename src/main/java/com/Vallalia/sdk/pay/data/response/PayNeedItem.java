/*
 * Describes one input a payment asks for, with string attributes and an optional list of named
 * values that getListItemValueByName searches.
 */
package com.Vallalia.sdk.pay.data.response;

import android.text.TextUtils;

import com.Vallalia.sdk.pay.utils.JsonParseable;

import java.util.ArrayList;

public class PayNeedItem implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String orderNum;
	public String valid;
	public String paramName;
	public String noticeInfo;
	public ArrayList<PayNeedItem$ListItemValue> values;

	/**
	 * Returns the first entry whose name equals key, or null when key is null or empty, values is
	 * null or empty, or nothing matches; an entry with a null name throws NullPointerException.
	 */
	public PayNeedItem$ListItemValue getListItemValueByName(String key) {
		if (TextUtils.isEmpty(key)) {
			return null;
		}
		if (values != null && values.size() > 0) {
			for (PayNeedItem$ListItemValue item : values) {
				if (item.name.equals(key)) {
					return item;
				}
			}
		}
		return null;
	}

}
