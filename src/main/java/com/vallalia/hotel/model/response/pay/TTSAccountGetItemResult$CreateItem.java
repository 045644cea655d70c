/*
 * Holds one TTSAccountGetItemResult$FormItemInfo per form input: phone, identity number, card
 * number, read content, pay password and identity type. Each starts null, so an input the response
 * leaves out stays null and must be checked before use.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.JsonParseable;

public class TTSAccountGetItemResult$CreateItem implements JsonParseable
{
    private static final long serialVersionUID = 1L;
    
    /**
     * 手机号
     */
    public TTSAccountGetItemResult$FormItemInfo phoneNum = null;
    
    /**
     * 身份证号码
     */
    public TTSAccountGetItemResult$FormItemInfo identitycode = null;
    
    /**
     * 卡号
     */
    public TTSAccountGetItemResult$FormItemInfo cardNo = null;
    
    public TTSAccountGetItemResult$FormItemInfo readContent = null;
    
    /**
     * 支付密码
     */
    public TTSAccountGetItemResult$FormItemInfo payPassword = null;
    
    /**
     * 证件类型
     */
    public TTSAccountGetItemResult$FormItemInfo identitytype = null;
    
    
}
