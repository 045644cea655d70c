/*
 * Parameters for querying balance information before a payment, combining user identifiers with
 * the amount to pay and a domain.
 */
package com.vallalia.hotel.model.param.pay;

import com.vallalia.hotel.model.param.BaseCommonParam;

@SuppressWarnings("unused")
public class TTSBalanceInfoParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String userid = "";
    public String uname = "";
    public String uuid = "";
    /**
     * payAmount is a double that is 0.0 when unset.
     */
    public double payAmount;
    public String domain = "";
}
