/*
 * Extends BaseResult with a TTSBankListData payload, null until set; TAG matches the simple class
 * name.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.response.BaseResult;

/**
 * 支付-银行列表
 * 
 */
public class TTSBankListResult extends BaseResult
{
    public static final String TAG = "TTSBankListResult";
    
    private static final long serialVersionUID = 1L;
    
    public TTSBankListResult$TTSBankListData data;
}
