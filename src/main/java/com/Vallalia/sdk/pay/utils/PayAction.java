/*
 * Holds the pay action string and integer outcome codes; the private constructor prevents
 * instances.
 */
package com.Vallalia.sdk.pay.utils;

public final class PayAction {
	
	  private PayAction() {  }
	
	 /**
     * 支付动作
     */
    public static final String ACTION = "qunar_pay_action";

    /**
     * 支付成功
     */
    public static final int ACTION_PAY_SUCCESS = 1;
    /**
     * 是否成功调用到支付
     */
    public static final int ACTION_PAY_ONPAY = 2;
    /**
     * 支付取消
     */
    public static final int ACTION_PAY_CANCEL = 3;
    /**
     * 主动退出此时不是失败、成功
     */
    public static final int ACTION_PAY_EXIT = 4;
    
}
