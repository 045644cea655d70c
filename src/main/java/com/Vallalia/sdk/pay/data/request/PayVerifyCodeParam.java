package com.Vallalia.sdk.pay.data.request;

import com.alibaba.fastjsonex.annotation.JSONType;

/**
 * The serialization order is alphabetical and includes inherited fields; a new field must also be
 * added here.
 */
@JSONType(orders = {"avers", "bankName", "cardNo", "cardType", "did", "encoding", "gid", "location", "mobile", "pack", "payToken", "sdkVersion", "userId", "vcodeType", "venderId"})
public class PayVerifyCodeParam extends BaseParam {
	private static final long serialVersionUID = 1L;

	// 余额支付
	public static final int TYPE_BALANCE_PAY = 1;
	
	// 其它支付
	public static final int TYPE_OTHER = 3;
	
	
	public String mobile;
	
	public String bankName;
	
	public String cardNo;
	
	public String userId;
	
	public String venderId;
	
	public String cardType;
	// 1:  余额支付
	//3:  其它
	public String vcodeType;
}
