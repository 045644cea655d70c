/*
 * Carries a red envelope summary (count, title, text, selection flag) plus the list of individual
 * red packets.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;

import java.io.Serializable;
import java.util.List;

public class RedEnvelopeInfo implements JsonParseable {
    private static final long serialVersionUID = 1L;
    public int redEnvelopeNum;
    public String redEnvelopeTitle;
    public String redEnvelopeText;
    public boolean isSelect;
    public List<Redpacket> redpackets;
    
    /**
     * Implements plain Serializable and declares no serialVersionUID, so Java derives the id from
     * the class shape and any field change alters it.
     */
    public static class Redpacket implements Serializable {
        public int id;
        public String toDate;
        /**
         * 1----折合xxx 注意折合后是多少钱 2--- 原价xxxx，节省xxx 3--- 享受xxx fiexedmin：xxxx,min：1200(第一次下单固定最低价，第一次下单固定最高价)
         * 4--- 享受每3成人间夜限额50元 5,6--- 剩xx天有效 ；xx小时后有效（是6的话，跟建议是否显示不矛盾建议显示)
            7--- 剩xx小时（是7的话，跟建议是否显示矛盾，建议不显示）        8--- 系统计算
         */
        public String paramValue;
        public String name;
        public String remark;
        public String redpacketsExt;
    }
}
