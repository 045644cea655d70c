/*
 * One payment input: title is empty by default, valid is false and orderNum is 0 until set.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.JsonParseable;

public class TTSBalanceInfoResult$PayNeedField implements JsonParseable
{
    private static final long serialVersionUID = 1L;
    
    public String title = "";
    public boolean valid;
    public int orderNum;
    
    
}
