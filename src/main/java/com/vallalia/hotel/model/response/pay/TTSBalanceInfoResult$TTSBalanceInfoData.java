/*
 * Balance payload combining account details, a needActive flag, notices and the inputs a payment
 * requires.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.response.BaseResult.BaseData;

import java.util.List;

public class TTSBalanceInfoResult$TTSBalanceInfoData implements BaseData
{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Stored as a double, so amounts carry binary floating-point rounding; 0 until set.
     */
    public double balance = 0;
    public String accountName = "";
    public String accountPhone = "";
    public String payType = "";
    
    public boolean needActive;
    
    public List<TTSBalanceInfoResult$Notice> notices;
    
    public TTSBalanceInfoResult$PayNeedFields payNeedFields;
}
