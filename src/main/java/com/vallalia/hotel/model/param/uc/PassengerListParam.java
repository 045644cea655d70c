/*
 * Parameters for listing passengers, filtered by a service type and a sign value whose candidates
 * are named by the constants below.
 */
package com.vallalia.hotel.model.param.uc;

import com.vallalia.hotel.model.param.BaseCommonParam;

@SuppressWarnings("unused")
public class PassengerListParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    /**
     * Candidate values for serviceType; the field itself has no initializer, so it is 0, which
     * equals SERVICE_TYPE_FLIGHT.
     */
    public static final int SERVICE_TYPE_FLIGHT = 0;
    public static final int SERVICE_TYPE_RAILWAY = 1;
    public static final int SERVICE_TYPE_INTER_FLIGHT = 2;
    public static final int SERVICE_TYPE_CUSTOMER = 3;
    public static final int SERVICE_TYPE_ALL = -1;
    public int serviceType;

    /**
     * Candidate values for sign; an unset sign is 0, which matches neither constant.
     */
    public static final int FILTER_BABY = 1;
    public static final int FILTER_ALL_CHILDREN = 2;
    public int sign;

    public String userName;
    public String uuid;

}
