/*
 * Snapshot of the order-fill form. HotelOrderFillFragment stores it under TAG in
 * onSaveInstanceState and reads it back in onCreate. It holds the typed contact text, the chosen
 * price, arrival time, bed type and country, the guest list and the other-requirement choices.
 */
package com.vallalia.hotel;

import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.model.param.HotelBookParam$GuestInfo;
import com.vallalia.hotel.model.response.HotelPreBookResult.BedType;
import com.vallalia.hotel.model.response.HotelPreBookResult.PriceInfo;
import com.vallalia.hotel.model.response.HotelPriceCheckResult;
import com.vallalia.hotel.model.response.Table;

import java.util.ArrayList;

public final class HotelOrderFillFragment$InputData implements JsonParseable {
    
    public static final String TAG = "inputData";
    
    private static final long serialVersionUID = 1L; 
    
    public String otherRequireEt;
    public String contactName, contactPhone, contactCity, contactZipCode, 
        contactAddress, contactEmail, idCard;
    public Table contactCountry;
    public Table arriveTime;
    public PriceInfo priceInfo;
    public BedType bedType;
    public ArrayList<HotelBookParam$GuestInfo> guestInfos;
    public HotelPriceCheckResult priceCheckResult;
    /**
     * Parallel to inputInfo.otherRequireOpts: entry i is true when option i is chosen.
     */
    public boolean[] otherClaimSelected;

}
