/*
 * A recommendation in a payment result, pairing display info with a client URL.
 */
package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

public class TTSPayResult$Recommend implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public TTSPayResult$ViewInfo viewInfo;
	public String clientUrl;
}
