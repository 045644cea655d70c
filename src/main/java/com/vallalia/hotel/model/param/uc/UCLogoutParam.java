/*
 * Parameters for logging out, sending only the uuid, which starts empty.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseParam;

@SuppressWarnings("unused")
public class UCLogoutParam extends BaseParam {

    private static final long serialVersionUID = 1L;

    public String uuid = "";

}
