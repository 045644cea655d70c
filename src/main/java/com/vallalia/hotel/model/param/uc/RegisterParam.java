/*
 * Parameters for registering with a phone number, which starts empty.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;
import com.vallalia.hotel.utils.login.UserSession;

public class RegisterParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String phone = "";
    public int loginT;

    /**
     * Copies loginT from UserSession and substitutes 1 when the session holds 0; a session value
     * of 3 gives 3, while 0 gives 1.
     */
    public RegisterParam() {
        loginT = UserSession.getInstance().getLoginT() == 0 ? 
                1 : UserSession.getInstance().getLoginT();
    }

}
