/*
 * Parameters for submitting a verify code for a user, with loginT starting at 1.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;
import com.vallalia.hotel.utils.login.UserSession;

@SuppressWarnings("unused")
public class UCVerifyParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String uname;
    public String veryifycode;
    public int loginT = 1;
    public String uuid;
    public String paramJson;

    /**
     * Takes uuid from UserSession at construction, so it reflects the session at that moment;
     * callers can still overwrite it afterwards.
     */
    public UCVerifyParam() {
        uuid = UserSession.getInstance().getUuid();
    }

}
