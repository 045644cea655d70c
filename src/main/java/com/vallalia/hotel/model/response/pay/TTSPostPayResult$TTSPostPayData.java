/*
 * Post-pay payload with price, order number and order status strings; setTotalPrice writes tprice,
 * which TTSPayResult copies into price.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.JsonParseable;

public class TTSPostPayResult$TTSPostPayData implements JsonParseable
{
    private static final long serialVersionUID = 1L;
    
    public String tprice;
    
    public String orderNo;
    
    public String orderStatus;

    public void setTotalPrice(String totalPrice)
    {
            this.tprice = totalPrice;
    }
}
