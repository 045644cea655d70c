/*
 * Describes one bank payment option with its display name, card type, ids, required inputs, limits
 * and search mappings. Identity rests on bankId alone, so entries sharing a bankId count as
 * duplicates in hash sets and in list lookups that use equals.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.model.response.WarmTip;

import java.util.ArrayList;

public class TTSBankListResult$BankInfo implements JsonParseable
{
    public static final String TAG = "BankInfo";
    
    private static final long serialVersionUID = 1L;
    
    public TTSBankListResult$BankNeedFields bankNeedFields;
    
    public String httpsPayUrl;
    
    // 卡类型
    public String cardType;
    
    public boolean isPopular;
    
    public String name;
    
    public String needPassWord;
    
    public String needPassWordMsg;
    
    public ArrayList<WarmTip> payLimits;
    
    public String bankId;
    
    public String bankValue;
    
    public String payType;
    
    public String venderId;
    
    public String extra;
    
    public TTSBankListResult$SuggestionMapping suggestionMapping;
    
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Hashes bankId only, which keeps it consistent with equals; a null bankId yields 31 * 1 +
        // 0 = 31.
        result = prime * result + ((bankId == null) ? 0 : bankId.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a BankInfo even with
        // the same bankId.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        TTSBankListResult$BankInfo other = (TTSBankListResult$BankInfo) obj;
        // Two null bankIds count as equal.
        if (bankId == null)
        {
            if (other.bankId != null)
            {
                return false;
            }
        }
        else if (!bankId.equals(other.bankId))
        {
            return false;
        }
        return true;
    }
}
