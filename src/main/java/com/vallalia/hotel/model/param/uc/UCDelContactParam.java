/*
 * Parameters for deleting one contact, picking the contact by cid and the user by userName and
 * uuid.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;

@SuppressWarnings("unused")
public class UCDelContactParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String userName;
    public String cid;
    public String uuid;

}
