/*
 * Extends BaseResult with a single data field holding the verify-code payload; it stays null until
 * assigned.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.response.BaseResult;

/**
 * 旅游圈账户发送验证码
 * 
 */
public class TTSBalanceAccountVerifyCodeResult extends BaseResult
{
    private static final long serialVersionUID = 1L;
    
    public TTSBalanceAccountVerifyCodeResult$TTSBalanceAccountVerifyCodeData data;
}
