/*
 * Parameters for the password recovery step that submits a check code together with the new
 * password.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;

public class UCFindpwdInputVerifyCodeParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String phone = "";
    public String pwd = "";
    public String checkcode = "";
    /**
     * loginT starts at 1 here, whereas UCFastloginParam leaves it at 0.
     */
    public int loginT = 1;
    public String uname = "";
    public String paramJson = "";

}
