/*
 * Small helpers for contact-name input: one builds a lookup key from the English-name flag and the
 * typed text, and the other two read the pre-booking result's input requirements.
 */
package com.vallalia.hotel.utils;

import android.text.TextUtils;

import com.vallalia.hotel.model.response.HotelPreBookResult;

/**
 * 联系人输入相关的轻量 helper.
 */
public final class ContactInputHelper {

    /**
     * 根据"是否要求英文"与当前输入内容构造key, 输入为空时返回null.
     */
    public static String buildContactKey(boolean requestEnglish, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Example: (true, "Li") gives "contact_request_english|Li", while null or empty text has
        // already returned null above.
        String prefix = requestEnglish ? "contact_request_english" : "contact_not_request_english";
        return prefix + "|" + value;
    }

    /**
     * 是否需要两项联系人姓名输入.
     */
    public static boolean needsTwoContactNames(HotelPreBookResult preBook) {
        // Each link is null-checked in order, so missing data at any level reads as false.
        return preBook != null
                && preBook.data != null
                && preBook.data.inputInfo != null
                && preBook.data.inputInfo.needTwoContactNameInput;
    }

    /**
     * 是否需要英文联系人姓名.
     */
    public static boolean needsEnglishContactName(HotelPreBookResult preBook) {
        return preBook != null
                && preBook.data != null
                && preBook.data.inputInfo != null
                && preBook.data.inputInfo.needEnglishContactName;
    }
}
