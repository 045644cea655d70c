/*
 * Request parameters that fetch an account item, sending the user id, name and uuid on top of the
 * common base parameters.
 */
package com.vallalia.hotel.model.param.pay;

import com.vallalia.hotel.model.param.BaseCommonParam;

public class TTSAccountGetItemParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;
    public String userid = "";
    /**
     * uname starts as "1" instead of empty, so an instance left untouched sends that value.
     */
    public String uname = "1";
    public String uuid = "";
}
