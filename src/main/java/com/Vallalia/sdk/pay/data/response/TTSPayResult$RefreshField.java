/*
 * One refresh instruction made of an action name and a value, with SETVALUE given as a named
 * action constant.
 */
package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

public class TTSPayResult$RefreshField implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public String action;
	public String value;
	public static final String SETVALUE_ACTION = "SETVALUE";
}
