/*
 * Describes the account-balance payment option, adding balance, account details and the items it
 * requires to the shared pay-type fields.
 */
package com.Vallalia.sdk.pay.data.response;

// ----------账户余额------------------
public class PayInfo$AccountBalancePayTypeInfo extends PayInfo$PayTypeInfo {
	private static final long serialVersionUID = 1L;
	public static final String TAG = "AccountBalancePayTypeInfo";
	public double balance = 0.0;
	public String payUrl;
	public String userId;
	public String accountPhone;
	public PayInfo$AccountBalancePayNeedItems payNeedItems;

	/**
	 * Builds a sample instance with balance 10000 in place of the 0.0 default; every other field
	 * stays null.
	 */
	public static PayInfo$AccountBalancePayTypeInfo create() {
		PayInfo$AccountBalancePayTypeInfo result = new PayInfo$AccountBalancePayTypeInfo();
		result.balance = 10000;
		return result;
	}
}
