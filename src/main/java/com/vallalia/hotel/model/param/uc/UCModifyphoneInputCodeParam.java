/*
 * Parameters for submitting the check code while changing a phone number.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;

@SuppressWarnings("unused")
public class UCModifyphoneInputCodeParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String phone;
    public String checkcode;
    /**
     * Nothing here has a default: the strings start null and loginT starts at 0, so callers must
     * set each value they need.
     */
    public int loginT;
    public String uuid;
    public String uname;
    public String pwd;
    public String paramJson;

}
