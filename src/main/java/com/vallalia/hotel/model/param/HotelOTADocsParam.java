/*
 * Carries an order's type, the user's identity, stay dates as YYYY-MM-DD strings and order info
 * strings for one request. It extends BaseParam rather than BaseCommonParam.
 */
package com.vallalia.hotel.model.param;

public class HotelOTADocsParam extends BaseParam {

    private static final long serialVersionUID = -7448095840821969289L;
    
    //订单来源
    public int orderType;
    //支付宝账号加密uuid
    public String uuid;
    //支付宝加密Id
    public String userId;
    //用户登录名
    public String userName;
    //开始日期. YYYY-MM-DD
    public String fromDate;
    //结束日期. YYYY-MM-DD
    public String toDate;
    public int payType;
    public String vendorOrderInfo;
    public String detailOrderInfo;
    public String wrapperID;
    
    
}
