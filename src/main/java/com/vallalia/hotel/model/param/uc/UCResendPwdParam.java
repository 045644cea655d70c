/*
 * Parameters for resending a password to a phone, with loginT starting at 0.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;

public class UCResendPwdParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String phone;
    public int loginT;
}
