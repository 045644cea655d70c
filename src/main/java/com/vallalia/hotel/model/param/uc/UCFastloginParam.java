/*
 * Parameters for a fast login with a code, a loginT and extra JSON text.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;

@SuppressWarnings("unused")
public class UCFastloginParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String code = "";
    public int loginT;
    public String paramJson = "";
    /**
     * root is a boxed Integer, so it can stay null, unlike loginT, which starts at 0.
     */
    public Integer root;
}
