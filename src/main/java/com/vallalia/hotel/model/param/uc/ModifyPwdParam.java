/*
 * Parameters for changing a password: user name, old and new password and uuid, all starting as
 * empty strings.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;

@SuppressWarnings("unused")
public class ModifyPwdParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String uname = "";
    public String oldPwd = "";
    public String newPwd = "";
    public String uuid = "";

}
