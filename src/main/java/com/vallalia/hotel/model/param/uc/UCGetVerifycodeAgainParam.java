/*
 * Parameters for requesting a verify code again.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;

@SuppressWarnings("unused")
public class UCGetVerifycodeAgainParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String uname;
    /**
     * loginT is the String "1" here, while every other parameter class in this package holds it as
     * an int.
     */
    public String loginT = "1";
    public String uuid;

}
