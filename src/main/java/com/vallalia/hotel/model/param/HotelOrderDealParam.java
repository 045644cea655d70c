/*
 * Request fields for acting on one order: who asks, which order, the op code, and free-form extra
 * and params strings.
 */
package com.vallalia.hotel.model.param;

public class HotelOrderDealParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;
	
    public String userName; //用户登录名
    public String uuid; //密码uuid,加密参数
    public String contactPhone; //联系人手机号
    public String orderNo;
    public String wrapperId; //qunaroder订单 
    public int op;
    public String extra;
    public String params;
    
}
