/*
 * Holds one action offered on an order; the ACTION_TYPE_* constants are strings and the
 * ACTION_ID_OP_* constants ints, matching the types of act and actId.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class OrderAction implements JsonParseable {
	
	private static final long serialVersionUID = 1L;
	
	public static final String ACTION_TYPE_SHOW_DIALOG = "1";
	public static final String ACTION_TYPE_CALL_SERVER = "2";
	public static final String ACTION_TYPE_SHOW_NORMAL = "3";
	
	public static final int ACTION_ID_OP_PAY = 1;
	public static final int ACTION_ID_OP_CANCLE = 2;
	public static final int ACTION_ID_OP_REFUND = 3;
	
	public int actId;
	public String act;
	public String menu;
	public String msg;
	public String params;	//退款和取消时的特殊数据动态域
	public boolean vcode;
	
}
