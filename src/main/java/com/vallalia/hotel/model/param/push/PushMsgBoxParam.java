/*
 * Paging parameters for reading push messages, made of a message type, a page size and a start
 * offset.
 */
package com.vallalia.hotel.model.param.push;

import com.vallalia.hotel.model.param.BaseParam;

public class PushMsgBoxParam extends BaseParam {
    private static final long serialVersionUID = 1L;
    /**
     * An untouched instance asks for 10 messages from offset 0 with msgType -1.
     */
    public int msgType = -1;
    public int count = 10;
    public int start;
}
