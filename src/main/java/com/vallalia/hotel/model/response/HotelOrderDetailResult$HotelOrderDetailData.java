/*
 * Payload of an order detail response. It extends the payment base data with hotel info,
 * preferences, order actions, order and invoice details, service phones, two picture strings,
 * share info and OTA info.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.response.pay.BasePayData;

import java.util.ArrayList;

public class HotelOrderDetailResult$HotelOrderDetailData extends BasePayData implements BaseResult.BaseData {

   private static final long serialVersionUID = 1L;
   public HotelInfo hotelInfo;
   public ArrayList<BookInfo.Prefers> prefers;
   public ArrayList<OrderAction> actions;
   public HotelOrderDetailResult$HotelOrderInfo orderInfo;
   public HotelOrderDetailResult$InvoiceInfoDetail invoiceInfo;
   public HotelOrderDetailResult$ServicePhone[] servicePhones;
   public String validPic;
   public String cw2Pic;
   public ShareInfo shareInfo;
   public OTAInfo otaInfo;
}
