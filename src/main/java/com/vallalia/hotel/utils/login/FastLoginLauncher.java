/*
 * Turns the settings copied from an AlertDialogBuilder into a Bundle and starts
 * UCFastLoginActivity. It starts it either plainly or for a result, using the builder's request
 * code. Whichever of activity or fragment is non-null does the launching, and each builder
 * constructor sets only one of them.
 */
package com.vallalia.hotel.utils.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.vallalia.hotel.BaseActivity;
import com.vallalia.hotel.BaseFragment;
import com.vallalia.hotel.UCFastLoginActivity;

public final class FastLoginLauncher {

    // 表明当前登录类型
    private final int fastLoginType;
    private final boolean isForResult;
    private final String jsonData;
    private final int notResultToWhere;
    private final int requestCode;
    private BaseActivity activity;
    private BaseFragment fragment;

    /**
     * The fields are copied once, so setters called on the builder afterwards do not change an
     * existing launcher.
     */
    FastLoginLauncher(final AlertDialogBuilder builder) {
        if (builder.activity != null) {
            this.activity = builder.activity;
        }
        if (builder.fragment != null) {
            this.fragment = builder.fragment;
        }

        this.fastLoginType = builder.loginType;
        this.jsonData = builder.jsonData;
        this.isForResult = builder.forResult;
        this.requestCode = builder.requestCode;
        this.notResultToWhere = builder.notResultToWhere;
    }

    public final void start() {
        // An empty phone makes startWithPhone leave out the phoneNum key.
        startWithPhone("");
    }

    /**
     * 指定手机号
     */
    public final void startWithPhone(String phone) {
        Bundle bundleToCarry = new Bundle();
        bundleToCarry.putInt("fastlogintype", fastLoginType);
        // Null or empty JSON is left out of the bundle rather than stored as an empty string.
        if (jsonData != null && !"".equals(jsonData)) {
            bundleToCarry.putString("jsonData", jsonData);
        }
        if (!TextUtils.isEmpty(phone)) {
            bundleToCarry.putString("phoneNum", phone);
        }
        bundleToCarry.putBoolean("isForResult", isForResult);
        // Only the plain launch carries the destination code; the result launch passes requestCode
        // instead.
        if (!isForResult) {
            bundleToCarry.putInt("fastlogin_not_result_to_where", notResultToWhere);
            if (activity != null) {
                activity.qStartActivity(UCFastLoginActivity.class, bundleToCarry);
            }
            if (fragment != null) {
                fragment.qStartActivity(UCFastLoginActivity.class, bundleToCarry);
            }
        } else {
            if (activity != null) {
                activity.qStartActivityForResult(UCFastLoginActivity.class, bundleToCarry,
                        requestCode);
            }
            if (fragment != null) {
                fragment.qStartActivityForResult(UCFastLoginActivity.class, bundleToCarry,
                        requestCode);
            }
        }
    }

}
