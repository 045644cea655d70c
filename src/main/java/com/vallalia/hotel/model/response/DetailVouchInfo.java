/*
 * Guarantee details for display: rule text, amount and unlock description, all kept as strings.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

/**
 * 担保信息
 */
public class DetailVouchInfo implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public String vouchRule;
    public String vouchMoney;
    public String vouchUnlockDesc;
}
