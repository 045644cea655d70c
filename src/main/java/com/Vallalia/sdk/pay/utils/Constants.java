/*
 * Shared SDK constants: cashier endpoint, version strings, payment type codes, encoding, logging
 * switch and minimum response length.
 */
package com.Vallalia.sdk.pay.utils;

/**
 * 常量类
 */
public class Constants {

    /**
     * Not final, so it can be reassigned at runtime.
     */
    public static String SDK_CASHIER_URL="https://pay.example/sdk/v1/getcashierinfo";
    //sdk版本号
    public static final String SDK_VERSION = "60100001";

    //接口版本号
    public static final String SDK_AVERS = "20140606";

    //支付成功
    public static final String SUCCESS = "0";

    /**
     * Type code 0 is the only type that NetworkTask2 signs and that ResponseParser decodes.
     */
    public static final int PAYTYPE_PAY = 0;// 支付

    public static final int PAYTYPE_GUARANTEE = 1;// 保证金

    public static final String SDK_ENCODING = "UTF-8";

    public static final boolean PRINT_LOG = false;
    /**
     * NetworkTask2 treats a 200 response shorter than 9 bytes as a failure.
     */
    public static final int COMMON_RESPONSE_HEADER_LEN = 9;

}
