/*
 * Holds a tip's icon, text and colour spans, the spans kept as the raw int[][] received.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class WarmTip implements JsonParseable {
	
	private static final long serialVersionUID = 1L;
	
	public String ico;
	public String text;
	public int[][] colorSpan;
}
