package com.Vallalia.sdk.pay.data.response;

/**
 * Marked as BaseData so it can stand as the data part of a result.
 */
public class CashierInfoResult$CashierInfoData implements BaseResult$BaseData {
	private static final long serialVersionUID = 1L;
	public PayInfo payInfo;
}
