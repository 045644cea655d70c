/*
 * Parameters for checking a phone number, carrying the new and the old phone, both starting empty.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;

public class UCCheckPhoneParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String phone = "";
    public String oldPhone = "";
}
