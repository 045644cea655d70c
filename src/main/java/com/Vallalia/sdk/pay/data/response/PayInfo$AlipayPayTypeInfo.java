/*
 * Describes the Alipay payment option, adding a plugin id and extra string.
 */
package com.Vallalia.sdk.pay.data.response;

// --------支付宝--------------
public class PayInfo$AlipayPayTypeInfo extends PayInfo$PayTypeInfo {

	private static final long serialVersionUID = 1L;
	public String pluginId;
	public String extra;

}
