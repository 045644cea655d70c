/*
 * Holds the key and pay token handed to a payment SDK.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.JsonParseable;

public class SdkPayInfo implements JsonParseable {
	
    private static final long serialVersionUID = 1L;
    
    public String fKey;
    public String payToken;
    
}
