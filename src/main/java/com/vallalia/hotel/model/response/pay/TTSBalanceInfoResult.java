/*
 * Extends BaseResult with a TTSBalanceInfoData payload; TAG holds "TTSBalanceResult", which
 * differs from the class name.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.response.BaseResult;

public class TTSBalanceInfoResult extends BaseResult
{
    public static final String TAG = "TTSBalanceResult";
    
    private static final long serialVersionUID = 1L;
    
    public TTSBalanceInfoResult$TTSBalanceInfoData data;
}
