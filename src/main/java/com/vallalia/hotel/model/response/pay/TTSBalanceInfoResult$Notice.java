/*
 * A title-and-content notice; neither field has a default, so either may be null.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.JsonParseable;

public class TTSBalanceInfoResult$Notice implements JsonParseable
{
    private static final long serialVersionUID = 1L;
    
    public String title;
    public String content;
    
    
}
