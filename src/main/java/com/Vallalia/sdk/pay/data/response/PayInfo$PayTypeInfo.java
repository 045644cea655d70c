/*
 * Base of every payment-option class, holding the fields they share and the type codes that
 * PayInfo.setPayTypeList switches on to pick a subclass. Equality and hashing depend only on the
 * runtime class and the type code, so two options of the same class and type compare equal
 * whatever their other fields hold.
 */
package com.Vallalia.sdk.pay.data.response;

import com.Vallalia.sdk.pay.utils.JsonParseable;

public abstract class PayInfo$PayTypeInfo implements JsonParseable {

	private static final long serialVersionUID = 1L;

	/**
	 * Values of the type field; PayInfo.setPayTypeList has a case for each of these seven and
	 * skips any other value.
	 */
	public static final int TYPE_PAY_BANK_CARD = 1;
	public static final int TYPE_PAY_COMMON_CARD = 3;
	public static final int TYPE_PAY_ACCOUNT_BALANCE = 4;
	public static final int TYPE_PAY_ALIPAY = 5;
	public static final int TYPE_GUARANTEE_CREDIT = 6;
	public static final int TYPE_GUARANTEE_COMMON_CARD = 7;
	public static final int TYPE_PAY_WEIXIN = 8;

	public String activityTitle;
	public String menu;
	public String payType;
	public String venderId;
	public int type;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// With one field the hash is 31 + type, e.g. type 4 gives 35.
		result = prime * result + type;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Comparing exact classes keeps the test symmetric; two options of different subclasses
		// never match even with equal type codes.
		if (getClass() != obj.getClass())
			return false;
		PayInfo$PayTypeInfo other = (PayInfo$PayTypeInfo) obj;
		if (type != other.type)
			return false;
		return true;
	}

}
