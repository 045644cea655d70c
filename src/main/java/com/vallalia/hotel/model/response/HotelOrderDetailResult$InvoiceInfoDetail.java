/*
 * Holds the invoice details of an order: how it is obtained, its type, content and title, the
 * postage and its tip, the contact and phone fields, and the post type and address.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

public class HotelOrderDetailResult$InvoiceInfoDetail implements JsonParseable {
   private static final long serialVersionUID = 1L;
   public static final int INVOICE_NO_SUPPORT = 0;
   public static final int INVOICE_POST = 1;
   public static final int INVOICE_PHONE = 2;
   public static final int INVOICE_HOTEL_FOREGROUND = 3;
   /**
    * Compared against the INVOICE_ constants, which run from 0 to 3.
    */
   public int invoiceGetType;
   public String invoiceGetTypeDesc;
   public String invoiceType;
   public String invoiceContent;
   public int invoicePostMoney;
   public WarmTip invoicePostWarmTips;
   public String invoiceTitle;
   public String invoiceContactName;
   public String invoiceContactPhone;
   public String invoiceGetPhone;
   public String postType;
   public String postAddress;

}
