/*
 * Cashback application for one order: user identity, order and wrapper ids, reward amount, the
 * user's position and phone, image size, extra text and the guest list.
 */
package com.vallalia.hotel.model.param;

import java.util.List;

public class HotelApplyCashbackParam extends BaseCommonParam {
    private static final long serialVersionUID = 5210044360085297380L;

    /**
     * TAG is taken from the simple class name, so it follows the class if renamed.
     */
    public static final String TAG = HotelApplyCashbackParam.class.getSimpleName();

    public String userId; // 用户id
    public String userName; // 用户名
    public String uuid; // uuid,身份验证
    public String orderNo; // 订单ID
    public String wrapperId;
    public int totalPrize; // 红包金额
    public String longitude; // 用户当前经度
    public String latitude; // 用户当前纬度
    public String contactPhone; // 用户联系电话
    public String imgSize;
    public String extra;
    public String tip;
    public List<HotelApplyCashbackParam$Guest> guests;

    public String getTip() {
        return null;
    }
}
