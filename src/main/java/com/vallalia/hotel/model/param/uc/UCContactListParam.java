/*
 * Parameters for listing a user's contacts, who is identified by userName and uuid, both null
 * until set.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;

@SuppressWarnings("unused")
public class UCContactListParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String userName;
    public String uuid;

}
