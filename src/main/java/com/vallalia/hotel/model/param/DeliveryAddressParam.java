/*
 * Delivery address request holding a code, a tag that starts as cn, and the isInterF flag.
 */
package com.vallalia.hotel.model.param;

public class DeliveryAddressParam extends BaseCommonParam {
	private static final long serialVersionUID = 1L;
	public String code = "";
	public String tag = "cn";
	/**
	 * Internal，当invoicetag不是cn时，值为true
	 */
	public boolean isInterF = false;
	
}
