/*
 * Parameters that start password recovery from a phone number, which starts empty.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;

public class UCFindpwdParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String phone = "";

}
