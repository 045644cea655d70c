package com.lantalio.identifier;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;

final class DeviceIdentity {

    private static String readDeviceId(final Context context) {
        String imei = "";
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {

        }

        return imei;
    }

    public static String getCachedImei(final Context context, final FinderChain chain) {
        String ret = "";
        try {
            ret = chain.find("__HEHE_I_E_M_I__");
            if (TextUtils.isEmpty(ret)) {
                ret = readDeviceId(context);
                chain.store("__HEHE_I_E_M_I__", ret);
            }
        } catch (Throwable e) {
            Logger.error(e, "get mac from cache fail");
            ret = readDeviceId(context);
        }
        return ret;
    }

    public static String getAndroidId(final Context context) {

        String androidid = "";

        try {
            androidid = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } catch (Throwable e) {
            Logger.error(e, "get adid error");
        }

        return androidid;
    }

    public static String getCachedMacAddress(final FinderChain chain) {
        String ret = "";
        try {
            ret = chain.find("__HEHE_C_A_M__");
            if (TextUtils.isEmpty(ret)) {
                ret = readWlan0Mac();
                chain.store("__HEHE_C_A_M__", ret);
            }
        } catch (Throwable e) {
            Logger.error(e, "get mac from cache fail");
            ret = readWlan0Mac();
        }
        return ret;
    }

    private static String readWlan0Mac() {
        String macSerial = "";
        String str = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (Throwable ex) {
        }
        return macSerial;
    }

    public static String getSerialNumber() {
        String serial = "unknown";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            new SerialProbe();
            serial = Build.SERIAL;
        }
        if ("unknown".equals(serial)) {
            try {
                Class<?> ssClass = Class.forName("android.os.SystemProperties");
                Method method = ssClass.getDeclaredMethod("get", String.class, String.class);
                serial = (String) method.invoke(null, "ro.serialno", "unknown");
                if ("unknown".equals(serial)) {
                    serial = (String) method.invoke(null, "gsm.device.sn", "unknown");
                }
                if ("unknown".equals(serial)) {
                    serial = (String) method.invoke(null, "ril.serialnumber", "unknown");
                }
            } catch (Exception e) {

            }
        }
        if ("unknown".equals(serial)) {
            serial = "";
        }
        return serial;
    }
}
