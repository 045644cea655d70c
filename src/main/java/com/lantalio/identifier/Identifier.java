package com.lantalio.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lantalio.identifier.model.DeviceIdInfo;
import com.lantalio.identifier.model.DeviceInfo;
import com.lantalio.identifier.model.ParamBuilder;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.List;

/**
 * Sends this device's identifiers and a description of the device to the identifier service, at
 * most once a day after a success, and not again within an hour after a failure.
 */
public final class Identifier {

    static final String PREFS = "lantalio_identifier";
    private static final String KEY_UPLOADED = "uploaded_at";
    private static final String KEY_FAILED = "failed_at";
    private static final long RETRY_WAIT = 60L * 60 * 1000;

    private static Identifier instance;

    final Context context;
    final Endpoints idSource;
    private final FinderChain chain;
    private final SharedPreferences prefs;

    private Identifier(final Context context) {
        this.context = context;
        this.chain = new FinderChain(context);
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.idSource = new SettingEndpoints(prefs);
    }

    public static synchronized Identifier getInstance(final Context context) {
        if (instance == null) {
            final Context app = context.getApplicationContext();
            instance = new Identifier(app != null ? app : context);
        }
        return instance;
    }

    /**
     * Starts the upload for product pid, unless it isn't due yet.
     */
    public void identify(final String pid) {
        final Calendar now = CalendarUtils.now();
        final long uploaded = prefs.getLong(KEY_UPLOADED, 0L);
        if (uploaded != 0L && CalendarUtils.daysBetween(now, CalendarUtils.toCalendar(uploaded)) < 1) {
            Logger.info("identifiers sent less than a day ago");
            return;
        }
        final long failed = prefs.getLong(KEY_FAILED, 0L);
        if (failed != 0L && Math.abs(now.getTimeInMillis() - failed) < RETRY_WAIT) {
            Logger.info("last upload failed less than an hour ago");
            return;
        }
        new UploadTask(this, pid, System.currentTimeMillis()).execute();
    }

    /** The upload was taken. */
    void saveIdData() {
        prefs.edit().putLong(KEY_UPLOADED, System.currentTimeMillis()).remove(KEY_FAILED).apply();
    }

    /** The upload failed or was refused. */
    void saveBigDataError() {
        prefs.edit().putLong(KEY_FAILED, System.currentTimeMillis()).apply();
    }

    /** "data": the device description. */
    void appendLargeData(final ParamBuilder params) {
        final DeviceInfo info = new DeviceInfo();
        info.model = Build.MODEL;
        info.radioInfo = Build.getRadioVersion();
        info.wifiScan = readWifiScan();
        info.simSerialNumber = readSimSerialNumber();
        params.appendParam("data", info.toJson());
    }

    /** "id": the identifiers. */
    void appendIdInfo(final ParamBuilder params) {
        final DeviceIdInfo info = new DeviceIdInfo();
        info.imei = DeviceIdentity.getCachedImei(context, chain);
        info.adid = DeviceIdentity.getAndroidId(context);
        info.mac = DeviceIdentity.getCachedMacAddress(chain);
        info.sn = DeviceIdentity.getSerialNumber();
        info.packageName = context.getPackageName();
        params.appendParam("id", info.toJson());
    }

    /** "t", the time, then "sign", the MD5 of everything before it, for the service to check. */
    void appendSecurity(final ParamBuilder params) {
        params.appendParam("t", String.valueOf(System.currentTimeMillis()));
        params.appendParam("sign", md5(params.query.toString()));
    }

    private String readWifiScan() {
        final StringBuilder sb = new StringBuilder();
        try {
            final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            final List<ScanResult> results = wifi == null ? null : wifi.getScanResults();
            if (results != null) {
                for (final ScanResult r : results) {
                    if (sb.length() > 0) {
                        sb.append(';');
                    }
                    sb.append(r.BSSID).append(',').append(r.level);
                }
            }
        } catch (Throwable e) {
            Logger.error(e, "wifi scan");
        }
        return sb.toString();
    }

    private String readSimSerialNumber() {
        try {
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getSimSerialNumber();
        } catch (Throwable e) {
            Logger.error(e, "sim serial");
            return "";
        }
    }

    private static String md5(final String text) {
        try {
            final byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            final StringBuilder hex = new StringBuilder();
            for (final byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
