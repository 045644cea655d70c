package com.Vallalia.sdk.pay.data.request;

import com.alibaba.fastjsonex.annotation.JSONType;

/**
 * The field order is fixed for serialization; this type adds no fields beyond BaseParam.
 */
@JSONType(orders = {"avers", "did", "encoding", "gid", "location", "pack", "payToken", "sdkVersion"})
public class CashierInfoParam extends BaseParam {
	private static final long serialVersionUID = 1L;
	
	public static final String TAG = "CashierInfoParam";
}
