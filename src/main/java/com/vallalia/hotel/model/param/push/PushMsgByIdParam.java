/*
 * Parameters for fetching one push message by its id, with msgType starting at 0.
 */
package com.vallalia.hotel.model.param.push;

import com.vallalia.hotel.model.param.BaseParam;

public class PushMsgByIdParam extends BaseParam {
    private static final long serialVersionUID = 1680439438836377222L;
    public int msgType = 0;
    public String id;
}
