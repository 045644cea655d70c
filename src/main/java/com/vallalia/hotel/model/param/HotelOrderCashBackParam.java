/*
 * Holds the user identity, contact phone, order numbers, activity id, image size and extra data
 * for a cash-back request on one order.
 */
package com.vallalia.hotel.model.param;

public class HotelOrderCashBackParam extends BaseCommonParam {

	private static final long serialVersionUID = 1L;

    public String userName; //用户登录名
    public String uuid; //密码uuid,加密参数
    public String contactPhone; //联系人手机号
    public String orderNo;
    public String wrapperId; //qunaroder订单
    public int actId; //活动id
    public String userId; //登录uid
    public String imgSize; //图片大小
    public String extra; // 附加参数
    public String totalPrize;
    
}
