/*
 * Plain data holder for a booking page, with hotel, room, plan and price fields, one DatePrice and
 * a list of Prefers entries.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

import java.util.ArrayList;

public class BookInfo implements JsonParseable {

    private static final long serialVersionUID = 1L;


    public String cityName;
    public String hotelAddress;
    public String hotelSeq;
    public String hotelName;
    public String hotelPhone;
    public String otaPhone;
    public String bookingCode;
    public String brandId;
    public String webFree;
    public String wrapperId;
    public String roomName;
    public String planName;
    public String roomId;
    public String currency;
    public String guestTypeCode;
    public String planId;
    public String hotelId;
    public String hotelHeadImg;
    public String breakfast;
    public String bedType;
    public String cancellation;
    public String reimbursement;
    /**
     * fee and unitPrice start at 0. payType has no initializer, so it is also 0 until filled.
     */
    public int fee = 0;
    public int unitPrice = 0;
    public int payType;//支付方式
    public String hotelType;
    public String hotelRemark;

    public DatePrice datePrice;
    public ArrayList<Prefers> prefers;



    /**
     * Price details for one date. Every value, including the prices and cut, is kept as a string.
     */
    public static class DatePrice implements JsonParseable{
        private static final long serialVersionUID = 1L;
        public String date;
        public String price;
        public String salePrice;
        public String cut;
        public String state;
    }

    public static class Prefers implements JsonParseable{
        private static final long serialVersionUID = 1L;
        public String name;
        public String desc;
    }
}
