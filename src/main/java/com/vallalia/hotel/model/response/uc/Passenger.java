/*
 * Models one traveller parsed from JSON, with identity, ticket, price and insurance fields plus a
 * list of Cert documents. Certs are found by type code: getCertByType and getCertNumberByType scan
 * the list in order and return the first match, addCert overwrites the number of an entry with the
 * same type instead of appending, and equals compares the number of the cert whose type is
 * cardType. The static description methods turn a type code into a Chinese name using the
 * constants in Cert.
 */
package com.vallalia.hotel.model.response.uc;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.model.response.DisplayAndValue;

import java.util.ArrayList;

public class Passenger implements JsonParseable {
    private static final long serialVersionUID = 1L;
    public static final String TAG = "Passengers";

    public static final int BABY = 1;// 婴
    public static final int CHILD = 2;// 儿
    public static final int ADULT = 3;// 成人

    public static final String PASSENGER_CARD_PASSPORT = "PP"; // 护照
    public static final String PASSENGER_CARD_OTHER = "ID"; // 其它
    public static final String PASSENGER_CARD_ID = "NI"; // 身份证
    public static final String PASSENGER_CARD_TB = "TB"; // 台湾通行证
    public static final String PASSENGER_CARD_GA = "GA"; // 港澳通行证

    public static final String SEX_UNKNOWN = "0";
    public static final String SEX_TYPE_MALE = "1"; // 男
    public static final String SEX_TYPE_FEMALE = "2"; // 女

    public String id;
    /**
     * Defaults to "" rather than null, so the name check in equals passes for new objects unless
     * name is set to null.
     */
    public String name = "";
    public String cardType; // 接口名:cardcat
    public String cardTypeDesc;// cardcatName
    public String cardno;
    /**
     * Starts as SEX_UNKNOWN ("0") until parsing or code sets "1" or "2".
     */
    public String gender = SEX_UNKNOWN;
    public String tot; // 0为全价，1为儿童3为婴儿
    public String totName = "";
    public String totalPrice; // 此乘机人所应支付的全部票面总和
    public String nationalityName;
    public String birthday;// YYYY-MM-DD
    public String insuranceTotal; // 此乘机人旅程险总价
    public String insuranceNo; // 旅程险产品id
    public String insuranceCompany; // 旅程险保险公司
    public String insuranceProduct; // 旅程险产品名称
    public String cardlssuePlaceName;
    public String cardlssuePlace2Code;
    public String nationality2Code;
    public String insureCode; //后传给预订接口
    public String fuelTax;// 燃油税
    public String constructionFee;// 建设税
    public String tax;// 其他税

    public DisplayAndValue cardnoObj; // 展示用value
    public String passengerPrice;
    public String passengerPriceTag;
    public String cardExpired; // 证件过期时间(yyyy-MM-dd)
    public int positionInList;

    public boolean isTgq;
    public String mTicketNo;
    public int priceType;
    public String invalidday;
    /**
     * Null until parsing fills it or addCert creates it; the lookup methods treat null and empty
     * alike.
     */
    public ArrayList<Cert> certs;
    public String ageType;
    public boolean isChild;
    private boolean isCheck;
    /** 年龄类型显示名称 **/
    public String ageTypeDesc;
    public String certID;
    /** 额外字段,保险 **/
    public int bx = 0;
    
    /**
     * Two passengers are equal only when isChild matches, names are non-null and equal,
     * this.cardType is non-null, both give the same number for that card type, and birthdays are
     * equal or both null; otherwise it falls back to super.equals. Example: both named "张三" with
     * cardType "NI", an NI cert numbered "124" and birthday "1986-3-11" compare equal. hashCode is
     * not overridden.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Passenger) {
            Passenger p2 = (Passenger) o;
            if (this.isChild == p2.isChild) {
                if (this.name != null && this.name.equals(p2.name)) {
                    if (this.cardType != null) {
                        // getCertNumberByType gives "" when there are no certs, so two passengers
                        // without certs pass this step with "" equal to "".
                        String s1 = this.getCertNumberByType(this.cardType);
                        if (s1 != null) {
                            if (s1.equals(((Passenger) o).getCertNumberByType(this.cardType))) {
                                // A non-null birthday decides the result outright, so a mismatch
                                // returns false without reaching super.equals.
                                if (this.birthday != null) {
                                    return this.birthday.equals(((Passenger) o).birthday);
                                } else if (((Passenger) o).birthday == null) {
                                    return true;
                                }

                            }
                        }
                    }
                }
            }
        }

        return super.equals(o);
    }
    
    /**
     * Returns the first cert whose type equals the argument, or null when the list is null or
     * empty, the type is null, or nothing matches.
     */
    public Cert getCertByType(String type) {
        if (this.certs == null || this.certs.size() == 0) {
            return null;
        }
        if (type == null) {
            return null;
        }
        for (Cert cert : certs) {
            if (cert.type != null && cert.type.equals((type))) {
                return cert;
            }
        }
        return null;
    }

    /**
     * Same scan as getCertByType, but returns the matching cert's number and "" instead of null
     * when nothing is found; a matching cert with a null number still yields null.
     */
    public String getCertNumberByType(String type) {
        if (this.certs == null || this.certs.size() == 0) {
            return "";
        }
        if (type == null) {
            return "";
        }
        for (Cert cert : certs) {
            if (cert.type != null && cert.type.equals((type))) {
                return cert.number;
            }
        }
        return "";
    }

    /**
     * Maps a card type code to its Chinese name, or "" for null or unknown codes. For "TB" the
     * PASSENGER_CARD_TB check answers first, giving the combined CARDTYPE_TWTB_DESC, so the
     * CARDTYPE_TBZ branch never gets "TB".
     */
    public static String getCertTypeDescByType(String type) {
        if (type == null) {
            return "";
        }
        if (type.equals(Passenger.PASSENGER_CARD_ID)) {
            return Cert.CARDTYPE_IDCARD_DESC;
        } else if (type.equals(Passenger.PASSENGER_CARD_PASSPORT)) {
            return Cert.CARDTYPE_PASSPORT_DESC;
        } else if (type.equals(Passenger.PASSENGER_CARD_OTHER)) {
            return Cert.CARDTYPE_OTHER_DESC;
        } else if (type.equals(Passenger.PASSENGER_CARD_TB)) {
            return Cert.CARDTYPE_TWTB_DESC;
        } else if (type.equals(Passenger.PASSENGER_CARD_GA)) {
            return Cert.CARDTYPE_GA_DESC;
        } else if (type.equals(Cert.CARDTYPE_HX)) {
            return Cert.CARDTYPE_HX_DESC;
        } else if (type.equals(Cert.CARDTYPE_HY)) {
            return Cert.CARDTYPE_HY_DESC;
        } else if (type.equals(Cert.CARDTYPE_TW)) {
            return Cert.CARDTYPE_TW_DESC;
        } else if (type.equals(Cert.CARDTYPE_TBZ)) {
            return Cert.CARDTYPE_TBZ_DESC;
        }
        return "";
    }
    
    /**
     * Same mapping as getCertTypeDescByType without the PASSENGER_CARD_TB branch, so "TB" reaches
     * the CARDTYPE_TBZ check and returns CARDTYPE_TBZ_DESC instead of the combined name.
     */
    public static String getCertTypeDescByInterType(String type) {
        if (type == null) {
            return "";
        }
        if (type.equals(Passenger.PASSENGER_CARD_ID)) {
            return Cert.CARDTYPE_IDCARD_DESC;
        } else if (type.equals(Passenger.PASSENGER_CARD_PASSPORT)) {
            return Cert.CARDTYPE_PASSPORT_DESC;
        } else if (type.equals(Passenger.PASSENGER_CARD_OTHER)) {
            return Cert.CARDTYPE_OTHER_DESC;
        }  else if (type.equals(Passenger.PASSENGER_CARD_GA)) {
            return Cert.CARDTYPE_GA_DESC;
        } else if (type.equals(Cert.CARDTYPE_HX)) {
            return Cert.CARDTYPE_HX_DESC;
        } else if (type.equals(Cert.CARDTYPE_HY)) {
            return Cert.CARDTYPE_HY_DESC;
        } else if (type.equals(Cert.CARDTYPE_TW)) {
            return Cert.CARDTYPE_TW_DESC;
        } else if (type.equals(Cert.CARDTYPE_TBZ)) {
            return Cert.CARDTYPE_TBZ_DESC;
        }
        return "";
    }

    /**
     * Creates the list on first use, then either copies the new number into an existing cert of
     * the same type, keeping that old object and its other fields, or appends the new cert.
     */
    public void addCert(Cert cert) {
        if (certs == null) {
            certs = new ArrayList<Cert>();
        }
        boolean hasType = false;
        for (Cert c : certs) {
            // Every cert already in the list needs a non-null type, because c.type is
            // dereferenced; a new cert with a null type never matches and is appended.
            if (c.type.equals(cert.type)) {
                c.number = cert.number;
                hasType = true;
                break;
            }
        }
        if (!hasType) { // 每种证件只保留一个
            certs.add(cert);
        }
    }

    /**
     * Tells fastjson to skip this property both when reading and when writing JSON, so list
     * position stays a local value.
     */
    @JSONField(deserialize = false, serialize = false)
    public int getPositionInList() {
        return positionInList;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    /**
     * Excluded from output only; the setter carries no deserialize flag, so the value can still be
     * set when parsing.
     */
    @JSONField(serialize = false)
    public boolean isCheck() {
        return isCheck;
    }

    @JSONField(serialize = false)
    public void setCheck(boolean check) {
        isCheck = check;
    }
}
