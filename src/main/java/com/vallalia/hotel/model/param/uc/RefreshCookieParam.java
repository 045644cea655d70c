/*
 * Parameters for refreshing login cookies: three cookie strings that start empty, plus a uuid left
 * null.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseParam;

@SuppressWarnings("unused")
public class RefreshCookieParam extends BaseParam {

    public String qcookie = "";
    public String vcookie = "";
    public String tcookie = "";
    public String uuid;

}
