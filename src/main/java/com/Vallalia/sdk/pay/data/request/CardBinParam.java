package com.Vallalia.sdk.pay.data.request;

import com.alibaba.fastjsonex.annotation.JSONType;

/**
 * The listed order fixes how fastjson writes the fields, including those inherited from BaseParam.
 */
@JSONType(orders = {"avers", "cardNo", "did", "encoding", "gid", "location", "pack", "payToken", "sdkVersion"})
public class CardBinParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public static final String TAG = "CardBinParam";

    public String cardNo;
}
