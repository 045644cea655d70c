/*
 * Loads a native library once when the class is first initialized and exposes its es function.
 */
package com.Vallalia.sdk.pay.utils;

/**
 * 通过本地库计算请求签名
 */
public class Epoch {
    static {
        try {
            System.loadLibrary("epoch_1_0");
        } catch (UnsatisfiedLinkError e) {
            // The fallback path is built from the package name, so CashierApp's context must be
            // set before Epoch is first used.
            try {
                System.load("/data/data/"
                        + CashierApp.getInstance().getmApplicationContext().getPackageName()
                        + "/lib/libepoch_1_0.so");
            } catch (UnsatisfiedLinkError e2) {
            }
        }
    }

    /**
     * If both loads failed, the errors were swallowed and calling es throws UnsatisfiedLinkError.
     */
    public native static String es(String input);


}
