/*
 * Parameters for logging in with a name and password.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;

@SuppressWarnings("unused")
public class UCLoginParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String uname = "";
    public String pwd = "";
    public int loginT = 1;
    public String paramJson = "";
    /**
     * root is boxed, so null is a separate state from 0; loginT starts at 1.
     */
    public Integer root;
}
