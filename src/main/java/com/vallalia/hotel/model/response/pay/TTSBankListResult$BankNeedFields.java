/*
 * One BankNeedField per card input: number, holder name, tel code, phone, CVV2, expiry, holder id
 * and id type. Each stays null when not set, so callers must check it before use.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.JsonParseable;

public class TTSBankListResult$BankNeedFields implements JsonParseable
{
    private static final long serialVersionUID = 1L;
    
    public TTSBankListResult$BankNeedField cardNo;
    
    public TTSBankListResult$BankNeedField cardHolderName;
    
    public TTSBankListResult$BankNeedField telCode;
    
    public TTSBankListResult$BankNeedField phone;
    
    public TTSBankListResult$BankNeedField cvv2;
    
    public TTSBankListResult$BankNeedField expiredDate;
    
    public TTSBankListResult$BankNeedField cardHolderId;
    
    public TTSBankListResult$BankNeedField idType;
}
