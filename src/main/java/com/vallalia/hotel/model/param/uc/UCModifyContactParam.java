/*
 * Parameters for editing an existing contact: the same fields as UCAddContactParam plus cid to
 * pick the contact.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;

import java.util.List;

@SuppressWarnings("unused")
public class UCModifyContactParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String cid;
    public String cname;
    public String cphone;
    public String cemail;
    /**
     * Typed as List, so any List implementation fits, whereas UCAddContactParam needs an
     * ArrayList.
     */
    public List<UCAddContactParam$Address> addresses;
    public String userName;
    public String uuid;

}
