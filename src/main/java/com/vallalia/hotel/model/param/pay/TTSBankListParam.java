/*
 * Parameters for requesting the list of banks, with the amount, an insurance flag, an image size
 * and extra pass-through data.
 */
package com.vallalia.hotel.model.param.pay;

import com.vallalia.hotel.model.param.BaseCommonParam;

public class TTSBankListParam extends BaseCommonParam {

    /**
     * TAG holds the class's simple name as a constant.
     */
    public static final String TAG = "TTSBankListParam";
    private static final long serialVersionUID = 3865265495438859324L;

    public String venderId;
    /**
     * amount is kept as a String, not a number; every field here starts as null or false.
     */
    public String amount;
    public boolean insurance;
    public String imgSize;
    public String payInfoExtra;					// 其他信息		透传业务接口调用时某些额外信息
    public String domain;						// 产品域名		保险等外挂产品需要传递此参数
}
