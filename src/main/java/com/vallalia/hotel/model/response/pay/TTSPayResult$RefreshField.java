/*
 * One refresh instruction made of an action and a value; SETVALUE_ACTION holds the constant action
 * string "SETVALUE".
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.JsonParseable;

public class TTSPayResult$RefreshField implements JsonParseable
{
    public static final String SETVALUE_ACTION = "SETVALUE";

    private static final long serialVersionUID = 1L;
    
    public String action;
    
    public String value;
}
