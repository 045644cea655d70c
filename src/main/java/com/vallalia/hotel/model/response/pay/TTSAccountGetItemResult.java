/*
 * Adds to BaseResult a data payload of CreateItemData, which is null until set, plus a TAG string.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.response.BaseResult;

/**
 * 旅游圈开户单据项
 * 
 */
public class TTSAccountGetItemResult extends BaseResult
{
    public static final String TAG = "TTSAccountGetItemResult";
    
    
    private static final long serialVersionUID = 1L;
    
    
    public TTSAccountGetItemResult$CreateItemData data;
}
