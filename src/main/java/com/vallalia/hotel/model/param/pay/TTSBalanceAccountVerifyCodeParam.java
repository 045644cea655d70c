/*
 * Request parameters for a balance-account verification code, sent with a user id, mobile number,
 * code type and domain.
 */
package com.vallalia.hotel.model.param.pay;

import com.vallalia.hotel.model.param.BaseCommonParam;

@SuppressWarnings("unused")
public class TTSBalanceAccountVerifyCodeParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String userid = "";
    public String mobile = "";
    /**
     * codeType has no initializer, so it is 0 unless the caller sets it.
     */
    public int codeType;
    public String domain = "";
}
