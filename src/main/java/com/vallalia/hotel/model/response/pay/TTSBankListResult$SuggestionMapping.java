/*
 * Holds spellings of a name in eight string fields: full and simplified Chinese, pinyin and
 * acronym variants, each empty rather than null by default.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.JsonParseable;

public class TTSBankListResult$SuggestionMapping implements JsonParseable
{
    private static final long serialVersionUID = 1L;
    public String fullCN = "";
    public String simplifiedCN1 = "";
    public String simplifiedCN2 = "";
    public String pinyin1 = "";
    public String pinyin2 = "";
    public String pinyin3 = "";
    public String acronym1 = "";
    public String acronym2 = "";
}
