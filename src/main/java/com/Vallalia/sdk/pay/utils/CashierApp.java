/*
 * Process-wide holder for the application Context, created lazily under a class lock. The context
 * stays null until setmApplicationContext is called, and NetworkTask2 and Epoch read it.
 */
package com.Vallalia.sdk.pay.utils;

import android.content.Context;

public class CashierApp {

    private static volatile CashierApp INSTANCE;
    private Context mApplicationContext;

    public static CashierApp getInstance() {
        synchronized (CashierApp.class) {
            if (INSTANCE == null) {
                INSTANCE = new CashierApp();
            }
            return INSTANCE;
        }
    }

    private CashierApp(){
    }

    public Context getmApplicationContext() {
        return mApplicationContext;
    }

    public void setmApplicationContext(Context mApplicationContext) {
        this.mApplicationContext = mApplicationContext;
    }

}
