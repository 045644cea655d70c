/*
 * Extends BaseResult with two string fields, userId and createStatus, both empty rather than null
 * by default.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.response.BaseResult;

/**
 * 创建旅游圈账户密码结果
 * 
 */
public class TTSBalanceCreatePswResult extends BaseResult
{
    private static final long serialVersionUID = 1L;
    
    public String userId = "";
    
    public String createStatus = "";
    
    
}
