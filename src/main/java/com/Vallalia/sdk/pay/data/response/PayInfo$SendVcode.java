/*
 * Wraps the single url that PayInfo exposes as sendVcodeInfo.
 */
package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

public class PayInfo$SendVcode implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public String url;
}
