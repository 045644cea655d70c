/*
 * Bank list payload: two picture strings, cvv2Pic and validPic, and separate credit and debit
 * BankInfo lists, either of which may be null.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.response.BaseResult.BaseData;

import java.util.ArrayList;

public class TTSBankListResult$TTSBankListData implements BaseData
{
    private static final long serialVersionUID = 1L;
    
    public String cvv2Pic;
    
    public String validPic;
    
    public ArrayList<TTSBankListResult$BankInfo> creditCardList;
    
    public ArrayList<TTSBankListResult$BankInfo> debitCardList;
}
