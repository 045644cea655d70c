/*
 * Parameters for creating a balance password, carrying identity, contact and credential fields
 * plus three cookie strings. It extends BaseParam rather than BaseCommonParam, unlike the other
 * pay parameters here.
 */
package com.vallalia.hotel.model.param.pay;

import com.alibaba.fastjson.annotation.JSONType;
import com.vallalia.hotel.model.param.BaseParam;

/**
 * Makes fastjson write the eleven fields in exactly this listed order instead of its default
 * ordering.
 */
@JSONType(orders = {"userId", "loginName", "telNo", "identityType", "identityCode", "password", "authCode", "domain",
        "qcookie", "vcookie", "tcookie"})
public class TTSBalanceCreatePswParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String userId;
    public String loginName;
    public String telNo;
    public String identityType;
    public String identityCode;
    public String password;
    public String authCode;
    public String domain;

    public String qcookie;
    public String vcookie;
    public String tcookie;
}
