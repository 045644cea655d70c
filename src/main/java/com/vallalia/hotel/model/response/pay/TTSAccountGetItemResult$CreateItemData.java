/*
 * Payload pairing createHttpsURL, which is empty rather than null by default, with a CreateItem
 * that stays null until filled.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.response.BaseResult.BaseData;

public class TTSAccountGetItemResult$CreateItemData implements BaseData
{
    private static final long serialVersionUID = 1L;
    
    public String createHttpsURL = "";
    
    public TTSAccountGetItemResult$CreateItem createItem = null;
    
}
