/*
 * Combined guarantee-booking information: the rules that decide a deposit, the banks offered for
 * it, warm tips and an overseas-room popup. VouchRule.needVouchMoney turns one rule plus a room
 * count and an arrival time into a deposit total.
 */
package com.vallalia.hotel.model.response;

import com.vallalia.hotel.model.JsonParseable;
import com.vallalia.hotel.model.response.pay.TTSBankListResult$BankInfo;

import java.util.ArrayList;

/**
 * 组合后的担保预订信息
 */
public class BookVouchInfo implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public ArrayList<VouchRule> vouchRules;//担保规则详情
    public boolean bookWithVouch;//是否有担保预订权限
    public boolean needVouchMoney = true;//是否需要担保金
    public ArrayList<TTSBankListResult$BankInfo> vouchBankList;//提供的担保银行卡列表
    public ArrayList<WarmTip> warmTip;//温馨提示
    public ForeignCurrencyTips foreignCurrencyTips;//海外房涉及海外信息弹窗
    /**
     * Starts at -1 rather than 0.
     */
    public int mppbCpcId = -1;
    public String validPic;
    public String cvv2Pic;
    public String bookOrderUrl; // 下单的接口地址

    public static class VouchRule implements JsonParseable {

        private static final long serialVersionUID = 1L;

        public double vouchMoney;//担保金额

        public int vouchType; //0-查看担保金需求,1-无条件担保,2-只看到店时间,3-只看房间数，4-到店时间或房间数,5-到店时间且房间数

        public ArrayList<String> vouchArriveTimes;

        public ArrayList<Integer> vouchBookNums;

        public String extra;

        public String vouchRule;

        public String lastCancelTime;

        public boolean canChange;

        /**
         * 根据条件来判断是否需要缴纳担保货款
         *
         * @param bookNum
         * @param arriveTime
         */
        public double needVouchMoney(int bookNum, String arriveTime) {
            // The result is vouchMoney times bookNum when the rule's condition holds, and 0
            // otherwise. A vouchType outside 0 to 5 also yields 0. Example: with vouchType 5,
            // vouchMoney 200 and bookNum 2, the result is 400 only if 2 is in vouchBookNums and
            // arriveTime is in vouchArriveTimes. Type 4 needs just one of the two.
            double vouchTotal = 0;
            if (vouchType == 0) {
                vouchTotal = 0;
            } else if (vouchType == 1) {
                vouchTotal = vouchMoney * bookNum;
            } else if (vouchType == 2) {
                // arriveTime must equal one of the listed strings exactly.
                if (vouchArriveTimes.contains(arriveTime)) {
                    vouchTotal = vouchMoney * bookNum;
                } else {
                    vouchTotal = 0;
                }
            } else if (vouchType == 3) {
                // contains receives bookNum boxed to Integer, so list entries match by numeric
                // value.
                if (vouchBookNums.contains(bookNum)) {
                    vouchTotal = vouchMoney * bookNum;
                } else {
                    vouchTotal = 0;
                }
            } else if (vouchType == 4) {
                if (vouchBookNums.contains(bookNum) || vouchArriveTimes.contains(arriveTime)) {
                    vouchTotal = vouchMoney * bookNum;
                } else {
                    vouchTotal = 0;
                }

            } else if (vouchType == 5) {
                if (vouchBookNums.contains(bookNum) && vouchArriveTimes.contains(arriveTime)) {
                    vouchTotal = vouchMoney * bookNum;
                } else {
                    vouchTotal = 0;
                }

            }

            return vouchTotal;
        }
    }

    public static class ForeignCurrencyTips implements JsonParseable {//海外房弹窗提示数据
        private static final long serialVersionUID = -6851767750088303124L;
        public String title;//弹窗标题
        public String tipText;//提示信息
        public String[] tipImgUrls;//提示图片地址
        public String tipFootText;//提示底部信息
    }
}
