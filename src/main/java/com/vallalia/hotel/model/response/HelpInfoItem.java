/*
 * Customer-help entry with two string fields, both starting empty rather than null.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

/**
 * 客服帮助
 */
public class HelpInfoItem implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public String Q = "";
    public String A = "";

}
