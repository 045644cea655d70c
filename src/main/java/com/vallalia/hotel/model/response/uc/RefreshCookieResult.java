/*
 * Response model for refreshing login cookies; the parsed data holds a uuid, an expiry time and a
 * UCookie with the cookie values.
 */
package com.vallalia.hotel.model.response.uc;

import com.vallalia.hotel.model.response.BaseResult;
import com.vallalia.hotel.model.response.BaseResult.BaseData;

public class RefreshCookieResult extends BaseResult {

    public RefreshCookieData data;

    public static class RefreshCookieData implements BaseData {
        public String uuid;
        public String expTime;
        /**
         * The field is named like its type, so the JSON key it reads is "UCookie".
         */
        public UCookie UCookie;
    }
}
