/*
 * Parameters for deleting push messages, carrying a type, the ids joined in one string and a
 * count.
 */
package com.vallalia.hotel.model.param.push;

import com.vallalia.hotel.model.param.BaseParam;

public class PushMsgDeleteParam extends BaseParam {
    private static final long serialVersionUID = 1680439438836377222L;
    public int msgType;
    public String ids;
    public int count;
}
