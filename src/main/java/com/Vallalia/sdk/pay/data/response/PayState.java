/*
 * Enumerates payment states, each with a numeric code and display name, and maps a code back to
 * its state.
 */
package com.Vallalia.sdk.pay.data.response;

/**
 * 支付状态，包括（SUCCESS / FAILED / ONPAY）
 */
public enum PayState {
	SUCCESS(0, "成功"), FAILED(1, "失败"), ONPAY(2, "处理中"), UNKONWN(-1, "未知");

	private PayState(int code, String name) {
		this.code = code;
		this.name = name;
	}

	private int code;
	private String name;

	/**
	 * Scans the constants in declaration order; any code other than 0, 1 or 2, e.g. 5, yields
	 * UNKONWN, as does -1 itself.
	 */
	public static PayState fromCode(int code) {
		for (PayState payState : PayState.values()) {
			if (code == payState.code) {
				return payState;
			}
		}
		return UNKONWN;
	}
}
