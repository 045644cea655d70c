/*
 * Describes the WeChat payment option, which adds no fields to the shared ones.
 */
package com.Vallalia.sdk.pay.data.response;

// --------微信支付--------------
public class PayInfo$WeiXinPayTypeInfo extends PayInfo$PayTypeInfo {
	private static final long serialVersionUID = 1L;
}
