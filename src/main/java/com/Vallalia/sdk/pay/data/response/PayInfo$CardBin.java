/*
 * Holds the sdkUrl string that PayInfo exposes through its cardBin field.
 */
package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

public class PayInfo$CardBin implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public String sdkUrl;
}
