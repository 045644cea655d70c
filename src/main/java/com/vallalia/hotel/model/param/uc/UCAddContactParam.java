/*
 * Parameters for adding a contact: name, phone, email, a list of addresses and the owning user's
 * name and uuid.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;

import java.util.ArrayList;

@SuppressWarnings("unused")
public class UCAddContactParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String cname;
    public String cphone;
    public String cemail;
    /**
     * Declared as ArrayList, while UCModifyContactParam uses List; it stays null unless the caller
     * assigns it.
     */
    public ArrayList<UCAddContactParam$Address> addresses;
    public String userName;
    public String uuid;

}
