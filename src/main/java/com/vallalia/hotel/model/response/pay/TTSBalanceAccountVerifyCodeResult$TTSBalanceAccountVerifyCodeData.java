/*
 * Holds a numeric status that starts at -1, and statusmsg, which stays null when not set.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.response.BaseResult.BaseData;

public class TTSBalanceAccountVerifyCodeResult$TTSBalanceAccountVerifyCodeData implements
        BaseData
{
    private static final long serialVersionUID = 1L;
    
    public int status = -1;
    
    public String statusmsg;
    
    
}
