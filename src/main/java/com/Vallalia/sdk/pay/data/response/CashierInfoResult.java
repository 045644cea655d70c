package com.Vallalia.sdk.pay.data.response;

/**
 * Defaults keep status and statusmsg non-null, so status.equals("0") does not throw when the field
 * is absent.
 */
public class CashierInfoResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public static final String TAG = "CashierInfoResult";

    public CashierInfoResult$CashierInfoData data;
    public boolean flag = false;
    public String status = "";
    public String statusmsg = "";
}
