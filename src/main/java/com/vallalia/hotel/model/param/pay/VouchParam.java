package com.vallalia.hotel.model.param.pay;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.hotel.model.JsonParseable;

/**
 * fastjson writes fields in this order. Several card fields are reused for another card case noted
 * beside each, so a field's meaning depends on which case applies.
 */
@JSONType(orders = {"vouchBank", "bankCardNo", "bankCardValid", "cvv2", "cardType", "cardNo", "telephone", "userName",
        "bankValue"})
public class VouchParam implements JsonParseable {
    private static final long serialVersionUID = 1L;

    public String vouchBank;
    public String bankCardNo;		//(string 否)	与工行兴业卡复用字段：验证码
    public String bankCardValid;	//(string 否)	与工行兴业卡复用字段：用户名
    public String cvv2;				//(string 是)	与工行兴业卡复用字段：密码
    public String cardType;			//(string 否)	与工行兴业卡复用字段：证件类型，一般为身份证
    public String cardNo;			//(string 否)	与工行兴业卡复用字段：证件号，一般为身份证号
    public String telephone;		//(string 是)	信用卡手机
    public String userName;			//(string 是)	信用卡用户名
    public String bankValue;		//(string 是)	银行卡号
}
