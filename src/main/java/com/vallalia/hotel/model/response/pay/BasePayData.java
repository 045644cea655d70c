/*
 * Groups the SDK payment info with an arbitrary Serializable extra; the fixed serialVersionUID
 * keeps serialized instances compatible while the class shape stays the same.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.JsonParseable;

import java.io.Serializable;

public class BasePayData implements JsonParseable {
    public static final String TAG = "BasePayData";
    
    private static final long serialVersionUID = 8511403889088261066L;
    
    public SdkPayInfo sdkPayInfo;
    
    public Serializable EXT_UNIQUE;
}
