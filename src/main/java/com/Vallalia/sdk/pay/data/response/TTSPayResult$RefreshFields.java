/*
 * Groups refresh instructions for individual payment inputs; the names match
 * PayInfo$BankCardPayNeedItems except that idType has no counterpart here.
 */
package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

public class TTSPayResult$RefreshFields implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public TTSPayResult$RefreshField phone;
	public TTSPayResult$RefreshField telCode;
	public TTSPayResult$RefreshField password;
	public TTSPayResult$RefreshField cvv2;
	public TTSPayResult$RefreshField cardHolderName;
	public TTSPayResult$RefreshField cardHolderId;
	public TTSPayResult$RefreshField expiredDate;
}
