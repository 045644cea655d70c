package com.Vallalia.sdk.pay.data.response;

/**
 * The status and statusmsg fields here are distinct from those inside data.
 */
public class CardBinResult extends BaseResult {
	private static final long serialVersionUID = 1L;

	public static final String TAG = "CardBinResult";
	
	public boolean flag;
	public String statusmsg;
	public String status;
	public CardBinResult$CardBinData data;
}
