/*
 * Value holder that pairs an integer code with a text; both are set in the constructor and read
 * through getters.
 */
package com.vallalia.hotel.view;

public final class TitledCode {

	private final int code;
	private String text = "";
	
	public TitledCode(final int code, final String text) {
		this.code = code;
		this.text = text;
	}
	
	public final int getCode() {
		return code;
	}
	
	public final String getText() {
		return text;
	}
}
