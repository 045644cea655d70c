/*
 * One entry of a choice list: a title and a name, both empty strings rather than null by default.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.JsonParseable;

/**
 * 下拉列表每项title
 * 
 */
public class TTSAccountGetItemResult$FormItemInfoValue implements JsonParseable
{
    private static final long serialVersionUID = 1L;
    
    public String title = "";
    
    public String name = "";
    
    
}
