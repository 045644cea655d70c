package com.Vallalia.sdk.pay.data.request;

import com.alibaba.fastjsonex.annotation.JSONType;

/**
 * The fields match CashierInfoParam, but the TAG differs, so saved bundles keep them apart.
 */
@JSONType(orders = {"avers", "did", "encoding", "gid", "location", "pack", "payToken", "sdkVersion"})
public class PostPayParam extends BaseParam {
	private static final long serialVersionUID = 1L;
	
	public static final String TAG = "PayResultParam";
}
