package com.vallalia.hotel.model.response.uc;

import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.model.response.BaseResult;

public class UserResult extends BaseResult {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "UserResult";

    public UserData data;

    public static class UserData implements JsonParseable {
        private static final long serialVersionUID = 1L;

        public UserInfo uinfo = null;
        /**
         * The login cookies; the field name is the JSON key, as in RefreshCookieData.
         */
        public UCookie UCookie;

        /**
         * Returns uinfo, which is null until set by parsing.
         */
        public UserInfo getUser() {
            return uinfo;
        }
    }
}
