/*
 * Parameters for changing a phone number, sent with user name, uuid and password; all four fields
 * start as empty strings.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;

@SuppressWarnings("unused")
public class UCModifyPhoneParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String phone = "";
    public String uname = "";
    public String uuid = "";
    public String pwd = "";

}
