/*
 * Contract for a screen host: it supplies a Context, starts activities or returns to one with a
 * Bundle, starts an activity expecting a result, triggers data, location and login refreshes, and
 * shows toast messages.
 */
package com.vallalia.hotel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public interface ActivityHost {
    Context getContext();

    void qBackToActivity(Class<? extends Activity> cls, Bundle bundle);

    void qStartActivity(Class<? extends Activity> cls, Bundle bundle);

    void qStartActivityForResult(Class<? extends Activity> cls, Bundle bundle, int i);

    void refreshData();

    void refreshLocation();

    void refreshLogin();

    void showToast(String str);
}
