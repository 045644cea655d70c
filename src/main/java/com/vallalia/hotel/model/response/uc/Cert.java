/*
 * Describes one identity document of a traveller: short type codes, their Chinese display names,
 * and per-document fields filled from JSON. Passenger keeps a list of these, matches entries by
 * the type field against the code constants, and maps codes to display names through the
 * description constants below.
 */
package com.vallalia.hotel.model.response.uc;

import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.model.response.DisplayAndValue;

public class Cert implements JsonParseable {
    private static final long serialVersionUID = 1L;
    public static final String CARDTYPE_PASSPORT = "PP";
    public static final String CARDTYPE_HX = "HX";
    public static final String CARDTYPE_HY = "HY";
    public static final String CARDTYPE_IDCARD = "NI";
    public static final String CARDTYPE_OTHER = "ID";
    public static final String CARDTYPE_TB = "TB";
    public static final String CARDTYPE_GA = "GA";
    public static final String CARDTYPE_TW = "TW";
    // 排序参数
    public int weight = 0;
    public String name; // 证件名称
    public String certId; // 证件类型代码
    /**
     * Matched by Passenger.getCertByType, getCertNumberByType and addCert against codes such as
     * CARDTYPE_PASSPORT ("PP").
     */
    public String type; // 证件拼音代码
    public String number; // 证件编号
    public String invalidday; // 证件有效期

    public String cardlssuePlaceName; // 签发地
    public String cardlssuePlace2Code; // 签发地2码

    public static final String CARDTYPE_PASSPORT_DESC = "护照";
    public static final String CARDTYPE_HX_DESC = "回乡证";
    public static final String CARDTYPE_HY_DESC = "国际海员证";
    public static final String CARDTYPE_IDCARD_DESC = "身份证";
    public static final String CARDTYPE_OTHER_DESC = "其它";
    /**
     * Holds the same code "TB" as CARDTYPE_TB, so one code has two descriptions here; which one a
     * lookup returns depends on the order of its checks.
     */
    public static final String CARDTYPE_TBZ = "TB";
    public static final String CARDTYPE_TB_DESC = "台湾通行证";
    public static final String CARDTYPE_TBZ_DESC = "台胞证";
    public static final String CARDTYPE_GA_DESC = "港澳通行证";
    public static final String CARDTYPE_TW_DESC = "大陆居民往来台湾通行证";
    
    /**
     * Combined name returned by Passenger.getCertTypeDescByType for the code "TB".
     */
    public static final String CARDTYPE_TWTB_DESC = "台湾通行证(台胞证)";
    
    /**
     * Display and value pair for number, kept alongside the plain string.
     */
    public DisplayAndValue numberObj;
}
