/*
 * A tip with an icon, text and colour spans; bank-card options carry a list of them as
 * payLimitTips.
 */
package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

public class WarmTip implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public String ico;
	public String text;
	public int[][] colorSpan;
}
