/*
 * Lists the inputs a bank-card payment may ask for, each described by a PayNeedItem;
 * TTSPayResult$RefreshFields uses the same names except idType.
 */
package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

// 确认支付的items
public class PayInfo$BankCardPayNeedItems implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public PayNeedItem phone;
	public PayNeedItem telCode;
	public PayNeedItem password;
	public PayNeedItem cvv2;
	public PayNeedItem idType;
	public PayNeedItem cardHolderName;
	public PayNeedItem cardHolderId;
	public PayNeedItem expiredDate;
}
