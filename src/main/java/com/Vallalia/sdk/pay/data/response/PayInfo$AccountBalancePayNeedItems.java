/*
 * Holds the input items an account-balance payment requires, each a PayNeedItem filled from JSON.
 */
package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

// 账户余额 items
public class PayInfo$AccountBalancePayNeedItems implements JsonParseable {
	private static final long serialVersionUID = 1L;

	public PayNeedItem password;
	public PayNeedItem phonepwd;
}
