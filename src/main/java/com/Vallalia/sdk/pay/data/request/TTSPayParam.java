package com.Vallalia.sdk.pay.data.request;

import com.alibaba.fastjsonex.annotation.JSONType;

/**
 * Every field in this class must also appear in this order list so it is written in a stable
 * position.
 */
@JSONType(orders = {"avers", "bankId", "bindCard", "cardHolderId", "cardHolderName", "cardInfo", "cardNo", "cvv2", "did", "encoding", "expiredDate", "gid", "idType", "location", "pack", "password", "payToken", "payType", "phone", "sdkVersion", "telCode", "userId", "venderId", "venderOrderId"})
public class TTSPayParam extends BaseParam {
	private static final long serialVersionUID = 1L;

	// Fields default to empty strings so serialization writes "" instead of omitting a field that
	// was never set.
	public String venderId = "";

	public String password = "";

	public String payType = "";

	public String cardInfo = "";

	public String venderOrderId = "";

	public String bankId = "";
	
	public String cardNo = "";
	
	public String expiredDate = "";
	
	public String cvv2 = "";
	
	public String idType = "";
	
	public String cardHolderId = "";
	
	public String cardHolderName = "";
	
	public String phone = "";
	
	// 短信验证码
	public String telCode = "";
	
	// 绑卡类型
	public String bindCard = "";
	
	public String userId = "";
}
