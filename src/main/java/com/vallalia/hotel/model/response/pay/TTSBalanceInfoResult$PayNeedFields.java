/*
 * Two payment inputs, phonepwd and password, each a PayNeedField that stays null when not set.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.JsonParseable;

public class TTSBalanceInfoResult$PayNeedFields implements JsonParseable
{
    private static final long serialVersionUID = 1L;
    
    public TTSBalanceInfoResult$PayNeedField phonepwd;
    public TTSBalanceInfoResult$PayNeedField password;
}
