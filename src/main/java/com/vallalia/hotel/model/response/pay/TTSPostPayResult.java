/*
 * Extends BaseResult with a TTSPostPayData payload; TTSPayResult's constructor reads data.tprice
 * from it, so data must be set first.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.response.BaseResult;

/**
 * 旅游圈发起支付请求返回结果
 * 
 */
public class TTSPostPayResult extends BaseResult
{
    public static final String TAG = "TTSPostPayResult";
    
    private static final long serialVersionUID = 1L;
    
    public TTSPostPayResult$TTSPostPayData data;
}
