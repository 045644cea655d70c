/*
 * Parameters for uploading a push token, where the constructor consults UserSession so username is
 * filled only when a user is logged in.
 */
package com.vallalia.hotel.model.param.push;

import com.vallalia.hotel.model.param.BaseParam;
import com.vallalia.hotel.utils.login.UserSession;

/**
 * 上传token信息的param
 */
public class PushRTokenParam extends BaseParam {
    private static final long serialVersionUID = 1L;

    public String token;
    /**
     * tokenType is 4 unless the caller changes it.
     */
    public int tokenType = 4;
    /**
     * push用户的用户名，登录时填入
     */
    public String username;
    
    /**
     * Reads the session once, at construction; a later login or logout does not change username,
     * and when logged out it stays null.
     */
    public PushRTokenParam() {
        if (UserSession.getInstance().isLoggedIn()) {
            this.username = UserSession.getInstance().getUsername();
        }
    }
    
}
