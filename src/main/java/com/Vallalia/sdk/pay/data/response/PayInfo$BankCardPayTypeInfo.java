/*
 * Describes the bank-card payment option; PayInfo.setPayTypeList also parses the guarantee-credit
 * type into it.
 */
package com.Vallalia.sdk.pay.data.response;

import java.util.ArrayList;

// ----------银行卡------------------
public class PayInfo$BankCardPayTypeInfo extends PayInfo$PayTypeInfo {
	private static final long serialVersionUID = 1L;
	public static final String TAG = "BankCardPayTypeInfo";
	public ArrayList<WarmTip> payLimitTips;
}
