/*
 * One address entry of a contact, used as the element type of the address lists in the add and
 * modify contact parameters.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.JsonParseable;

public class UCAddContactParam$Address implements JsonParseable {

    /**
     * TAG holds "qAddress", not the class name.
     */
    public static final String TAG = "qAddress";

    private static final long serialVersionUID = 1L;

    /**
     * Each place level appears twice, as a name field and a plain field, such as cityName and
     * city.
     */
    public String zipcode;
    public String cityName;
    public String city;
    public String detail;
    public String provinceName;
    public String addressId;
    public String province;
    public String districtName;
    public String district;

}
