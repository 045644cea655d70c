/*
 * Describes one bank-card input, including optional choice values that can be looked up by name.
 */
package com.vallalia.hotel.model.response.pay;

import android.text.TextUtils;

import com.vallalia.hotel.model.JsonParseable;

import java.util.ArrayList;

public class TTSBankListResult$BankNeedField implements JsonParseable
{
    private static final long serialVersionUID = 1L;
    
    public String paramName;
    
    public String name;
    
    public String valid;
    
    public String orderNum;
    
    /**
     * 列表
     */
    public ArrayList<TTSBankListResult$ListItemValue> values = null;
    
    /**
     * 返回名字对应的值
     */
    public TTSBankListResult$ListItemValue getListItemValueByName(String name)
    {
        // A null or empty name returns null before the list is read.
        if (TextUtils.isEmpty(name))
        {
            return null;
        }
        
        // A null or empty values list also yields null.
        if (values != null && values.size() > 0)
        {
            for (TTSBankListResult$ListItemValue v : values)
            {
                // Returns the first match in list order, so a later entry with a duplicate name is
                // never reached; the comparison is case-sensitive.
                if (v.name.equals(name))
                {
                    return v;
                }
            }
        }
        
        return null;
    }
}
