/*
 * Pay result model extending BaseResult with status text, price, serial number, bank and card
 * details, bind-card texts and a refreshPayinfo block. Instances come from the no-argument
 * constructor, from create(), which fills every field with fixed literals, or from a
 * TTSPostPayResult, whose data.tprice becomes price.
 */
package com.vallalia.hotel.model.response.pay;

import com.vallalia.hotel.model.response.BaseResult;

/**
 * 旅游圈支付结果
 * 
 */
public class TTSPayResult extends BaseResult
{
    public static final String TAG = "TTSPayResult";
    
    private static final long serialVersionUID = 1L;
    
    public boolean flag = false;

    public String status = "";

    public String statusmsg = "";

    /**
     * A string defaulting to "0", not a number.
     */
    public String price = "0";

    public String serialNumber = "";

    public String amount;
    
    public String payResultCode;
    
    public String payResultMsg;
    
    public String bindCardDesc;
    
    public String orderLine;
    
    public String bankName;
    
    public String bankCard;
    
    public String phone;
    
    public String bindCardActivities;
    
    public String bindCardRule;
    
    // 分期选中支付标识
    public boolean isChecked;
    
    public TTSPayResult()
    {
        
    }
    
    public static TTSPayResult create(){
        TTSPayResult o = new TTSPayResult();
        o.flag = false;
        o.status = "pay.status";
        o.statusmsg = "pay.statusmsg";
        o.price = "3564";
        o.serialNumber = "pom1234567890987";
        o.amount = "3";
        o.payResultCode = "ok";
        o.payResultMsg = "支付成功";
        o.bindCardDesc = "中信银行-信用卡";
        o.orderLine = "普通";
        o.bankName = "中信银行";
        o.bankCard = "66487676767676767";
        o.phone = "13900000000";
        o.bindCardActivities = "绑卡返现活动内容";
        o.bindCardRule ="pay.bindCardRule";
        o.isChecked = false;
        return o;

    }

    /**
     * Writes the amount field; price is left as it was.
     */
    public void setAmount(String amount)
    {
        // Plain assignment with no parsing or validation; null is accepted.
        this.amount = amount;
    }


    public TTSPayResult(TTSPostPayResult sdkPostPayResult)
    {
        // Copies only data.tprice into price, and every other field keeps its initializer; a null
        // argument or null data throws NullPointerException.
        this.price = sdkPostPayResult.data.tprice;
    }

    /**
     * Declared after the constructors but initialized like any other field, to null.
     */
    public TTSPayResult$RefreshFields refreshPayinfo;
}
