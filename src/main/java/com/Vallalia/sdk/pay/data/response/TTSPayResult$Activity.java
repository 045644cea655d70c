/*
 * One activity label with a colour type, listed in a recommendation's view info.
 */
package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

public class TTSPayResult$Activity implements JsonParseable {
	private static final long serialVersionUID = 1L;
	public int colorType;
	public String label;
}
