/*
 * Describes one form input by its title, validity flag, order number, URL and optional choice
 * values.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.JsonParseable;

import java.util.ArrayList;

//单个字段信息
public class TTSAccountGetItemResult$FormItemInfo implements JsonParseable
{
    private static final long serialVersionUID = 1L;
    
    public String title = "";
    
    /**
     * Defaults to false, so a flag that is never set reads as not valid.
     */
    public boolean valid = false;
    
    public String orderNum = "";
    
    public String readURL = "";
    
    /**
     * 列表
     */
    public ArrayList<TTSAccountGetItemResult$FormItemInfoValue> values = null;
    
    
}
