/*
 * Per-input refresh instructions carried by TTSPayResult.refreshPayinfo, one RefreshField each for
 * holder name, tel code, phone, password, CVV2, expiry and holder id. Inputs with no instruction
 * stay null.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.JsonParseable;

public class TTSPayResult$RefreshFields implements JsonParseable
{
    private static final long serialVersionUID = 1L;
    
    public TTSPayResult$RefreshField cardHolderName;
    
    public TTSPayResult$RefreshField telCode;
    
    public TTSPayResult$RefreshField phone;
    
    public TTSPayResult$RefreshField password;
    
    public TTSPayResult$RefreshField cvv2;
    
    public TTSPayResult$RefreshField expiredDate;
    
    public TTSPayResult$RefreshField cardHolderId;
}
