/*
 * Request fields for a vouch call. mppbCpcId defaults to -1 and extra to an empty string.
 */
package com.vallalia.hotel.model.param;

public class HotelMVouchParam extends BaseCommonParam {
    private static final long serialVersionUID = -8464214989210139641L;
    
    // 订单类型
    public int vouchType;
    // 比价平台
    public int mppbCpcId = -1;
    // 附加参数
    public String extra = "";
}
