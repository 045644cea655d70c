/*
 * A name-value pair in a choice list; getListItemValueByName in BankNeedField matches on name.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.JsonParseable;

public class TTSBankListResult$ListItemValue implements JsonParseable
{
    private static final long serialVersionUID = 1L;
    
    public String name;
    public String value;
}
