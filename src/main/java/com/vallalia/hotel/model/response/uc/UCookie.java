/*
 * Holds three cookie strings, each defaulting to "" when the JSON omits it.
 */
package com.vallalia.hotel.model.response.uc;

import com.vallalia.hotel.model.response.BaseResult;

public class UCookie extends BaseResult{

    public String qcookie = "";
    public String vcookie = "";
    public String tcookie = "";

}
