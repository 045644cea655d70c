/*
 * Keeps the logged-in user's details in AppCache, passing each string through Twoeggs.ea on write
 * and Twoeggs.da on read; empty values stay empty. saveUser first wipes every key with
 * clearUserData, then writes each field the server response supplies. Setting any cookie also
 * pushes all three cookies into the WebView CookieManager. isLoggedIn reads these cached values
 * back to judge the session. Besides static validators for lengths, captcha and username, the
 * single instance holds only a countdown counter.
 */
package com.vallalia.hotel.utils.login;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.vallalia.hotel.QunarApp;
import com.vallalia.hotel.model.response.uc.UCookie;
import com.vallalia.hotel.model.response.uc.UserInfo;
import com.vallalia.hotel.model.response.uc.UserResult;
import com.vallalia.hotel.utils.AppCache;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import qunar.lego.utils.DateTimeUtils;
import qunar.lego.utils.Twoeggs;

/**
 * 用户数据缓存对象
 * 
 */
public final class UserSession {

    /**
     * Created lazily by getInstance; only the three countdown methods use instance state, and all
     * other members are static.
     */
    private static UserSession instance = null;
    /**
     * decrementCountdown returns the value after subtracting one, for example 59 on the first call
     * after a reset.
     */
    private int countdown = 60;


    private UserSession() {

    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    /**
     * 不能超过最大长度
     */
    public static boolean isWithinMaxLength(final String pwd) {
        // Accepts 1 to 50 characters; null or empty fails.
        return !TextUtils.isEmpty(pwd) && pwd.length() <= 50;
    }

    /**
     * 字符串的长度要在一个指定的范围内
     */
    public static boolean isWithinMinLength(final String pwd) {
        // Accepts 4 to 50 characters.
        return !TextUtils.isEmpty(pwd) && pwd.length() >= 4 && pwd.length() <= 50;
    }

    /**
     * 字符串的长度要在一个指定的范围内
     */
    public static boolean isPasswordValid(final String pwd) {
        // Accepts 6 to 50 characters, so a 5-character password fails.
        return !TextUtils.isEmpty(pwd) && pwd.length() >= 6 && pwd.length() <= 50;
    }

    /**
     * 验证码合规性检查
     *
     * @param vCode
     *            待检查的验证码
     */
    public static boolean isCaptchaValid(final String vCode) {
        // 例如:xMPC
        String regex = "[A-Za-z0-9]{4,6}";
        // String.matches must match the whole string, so only 4 to 6 ASCII letters or digits with
        // nothing else pass.
        return vCode.matches(regex);
    }

    public static void saveUser(final UserResult user) {
        // Clearing first means any field missing from the response ends up empty rather than
        // keeping the previous user's value.
        clearUserData();
        if (user != null && user.data.getUser() != null) {
            UserInfo userInfo = user.data.getUser();
            UCookie uCookie = user.data.UCookie;
            if (userInfo != null) {
                if (!TextUtils.isEmpty(userInfo.uname)) {
                    UserSession.setUsername(userInfo.uname);
                }
                if (!TextUtils.isEmpty(userInfo.displayName)) {// 显示用户名
                    AppCache.putString("_displayName", encryptValue(userInfo.displayName));
                }
                if (!TextUtils.isEmpty(userInfo.email)) {
                    UserSession.setEmail(userInfo.email);
                }
                // This runs after the plain email check, so emailObj.value wins when both are
                // present; its display form goes to _securitiedEmail.
                if (userInfo.emailObj != null) {
                    UserSession.setEmail(userInfo.emailObj.value);
                    AppCache.putString("_securitiedEmail",
                            encryptValue(userInfo.emailObj.display));
                }
                if (!TextUtils.isEmpty(userInfo.exptime)) {
                    // 用户uuid有效期
                    UserSession.setExpireTime(userInfo.exptime);
                }
                if (!TextUtils.isEmpty(userInfo.phone)) {
                    // 手机号
                    UserSession.setPhone(userInfo.phone);
                }
                // phoneObj likewise overrides phone, and supplies the _securitiedPhone value that
                // getSecuritiedPhone prefers.
                if (userInfo.phoneObj != null) {
                    UserSession.setPhone(userInfo.phoneObj.value);
                    AppCache.putString("_securitiedPhone",
                            encryptValue(userInfo.phoneObj.display));
                }
                // When loginT is 0 or less, the 0 written by clearUserData stays.
                if (userInfo.loginT > 0) {
                    // 当前用户登录类型
                    AppCache.putInt("loginT", userInfo.loginT);
                }
                if (!TextUtils.isEmpty(userInfo.uuid)) {
                    // 用户唯一标识uuid
                    UserSession.setUuid(userInfo.uuid);
                }
                // Otherwise the "-1" written by clearUserData stays.
                if (userInfo.isactive > 0) {
                    UserSession.setIsActive(userInfo.isactive);
                }
                if (!TextUtils.isEmpty(userInfo.userid)) {
                    // 当前用户userid
                    UserSession.setUserid(userInfo.userid);
                }
            }
            // Each cookie setter runs syncCookies. The first sync here sends the new _q cookie
            // alongside _v and _t, which are still empty from clearUserData; only the last sync
            // carries all three.
            if (uCookie != null) {
                if (!TextUtils.isEmpty(uCookie.qcookie)) {
                    // qcookie标识
                    UserSession.setQcookie(uCookie.qcookie);
                }
                if (!TextUtils.isEmpty(uCookie.vcookie)) {
                    UserSession.setVcookie(uCookie.vcookie);
                }
                if (!TextUtils.isEmpty(uCookie.tcookie)) {
                    UserSession.setTcookie(uCookie.tcookie);
                }
            }
        }
    }

    private static String encryptValue(final String value) {
        // Null or empty input returns "" without calling Twoeggs, so cleared keys read back as "".
        return !TextUtils.isEmpty(value) ? Twoeggs.ea(value) : "";
    }

    private static String decryptValue(final String value) {
        return !TextUtils.isEmpty(value) ? Twoeggs.da(value) : "";
    }

    public static String getUcParamJson() {
        return decryptValue(AppCache.getString("_ucparamJsonStr", ""));
    }

    public static void setUcParamJson(final String jsonParam) {
        // Also written by AlertDialogBuilder.setJsonData.
        AppCache.putString("_ucparamJsonStr", encryptValue(jsonParam));
    }

    public static int getLoginT() {
        return AppCache.getInt("loginT", 0);
    }

    public static void setLoginT(final int loginT) {
        AppCache.putInt("loginT", loginT);
    }

    public static String getPhone() {
        return decryptValue(AppCache.getString("_phone", ""));
    }

    private static void setPhone(String phone) {
        AppCache.putString("_phone", encryptValue(phone));
    }

    public static String getSecuritiedPhone() {
        // With no or an empty _securitiedPhone stored, it falls back to the _phone entry, and both
        // are decrypted the same way.
        String securitied = AppCache.getString("_securitiedPhone", "");
        return decryptValue(TextUtils.isEmpty(securitied) ? AppCache.getString("_phone", "") : securitied);
    }

    public static String getUuid() {
        return decryptValue(AppCache.getString("_uuid", ""));
    }

    private static void setUuid(String uuid) {
        AppCache.putString("_uuid", encryptValue(uuid));
    }

    public static String getUsername() {
        return decryptValue(AppCache.getString("_username", ""));
    }

    public static String getDisplayName() {
        return decryptValue(AppCache.getString("_displayName", ""));
    }

    private static void setUsername(String username) {
        AppCache.putString("_username", encryptValue(username));
    }

    public static String getExpireTime() {
        return decryptValue(AppCache.getString("_expireTime", ""));
    }

    public static void setExpireTime(String exptime) {
        AppCache.putString("_expireTime", encryptValue(exptime));
    }

    private static void setIsActive(int isActive) {
        AppCache.putString("_isActive", encryptValue(String.valueOf(isActive)));
    }

    public static void setQcookie(String qcookie) {
        AppCache.putString("_qcookie", encryptValue(qcookie));
        syncCookies();
    }

    public static void setVcookie(String vcookie) {
        AppCache.putString("_vcookie", encryptValue(vcookie));
        syncCookies();
    }

    public static void setTcookie(String tcookie) {
        AppCache.putString("_tcookie", encryptValue(tcookie));
        syncCookies();
    }

    public static String getQcookie() {
        return decryptValue(AppCache.getString("_qcookie", ""));
    }

    public static String getVcookie() {
        return decryptValue(AppCache.getString("_vcookie", ""));
    }

    public static String getTcookie() {
        return decryptValue(AppCache.getString("_tcookie", ""));
    }

    private static void setUserid(String userid) {
        AppCache.putString("_userid", encryptValue(userid));
    }

    public static String getUserid() {
        return decryptValue(AppCache.getString("_userid", ""));
    }

    public static String getEmail() {
        return decryptValue(AppCache.getString("_email", ""));
    }

    private static void setEmail(String email) {
        AppCache.putString("_email", encryptValue(email));
    }

    public static void setModifyPhone(String phone) {
        AppCache.putString("_modifyPhone", encryptValue(phone));
    }

    public static String getModifyPhone() {
        return decryptValue(AppCache.getString("_modifyPhone", ""));
    }

    /**
     * 找回密码时输入的手机号，供下一步（输入验证码、重发）使用
     */
    public static void setFindPwdPhone(String phone) {
        AppCache.putString("_findPwdPhone", encryptValue(phone));
    }

    public static String getFindPwdPhone() {
        return decryptValue(AppCache.getString("_findPwdPhone", ""));
    }

    public static boolean isLoggedIn() {
        // Being logged in requires a non-blank uuid, a non-empty expire time that is not before
        // the shifted current time, and a non-empty phone.
        if (UserSession.getInstance().getUuid() != null
                && !"".equals(UserSession.getInstance().getUuid().trim())) {

            String expireTimeStr = UserSession.getInstance().getExpireTime();
            if (expireTimeStr == null
                    || "".equals(expireTimeStr)) {
                return false;
            }
            // The expire time is read as epoch milliseconds; a stored value that is not a decimal
            // number makes parseLong throw NumberFormatException.
            long expireTime = Long.parseLong(expireTimeStr);
            Calendar expireTimeCal = Calendar.getInstance();
            expireTimeCal.setTimeInMillis(expireTime);

            Calendar now = DateTimeUtils.getDateAdd(DateTimeUtils.getCurrentDateTime(), 1);// 增加一天。
            // compareTo <= 0 means the shifted current time is not after the expiry.
            if (now.compareTo(expireTimeCal) <= 0) {
                return !"".equals(UserSession.getInstance().getPhone());
            }
        }
        return false;

    }

    public final int getCountdown() {
        return countdown;
    }

    public final int decrementCountdown() {
        return --countdown;
    }

    public final void resetCountdown() {
        countdown = 60;
    }

    /**
     * Returns 0 when valid, 1 when blank and 2 for a leading or trailing slash. It returns 3 for
     * any character other than U+4E00–U+9FA5 ideographs, ASCII letters, '/' and whitespace, 4 when
     * too short and 5 when too long.
     */
    public static int validateUsername(String username) {
        int errorType = 0;
        if (TextUtils.isEmpty(username) || username.trim().length() == 0) {
            errorType = 1;
        } else {
            // 全角转半角
            username = username.replaceAll("／", "/");
            // Both patterns need one more character besides the slash, so a lone "/" passes here
            // and is then rejected as too short (length 1, code 4).
            if (username.matches("^/.+") || username.matches("^.+/$")) {
                errorType = 2;
            } else if (!username.matches("^[\u4e00-\u9fa5A-Za-z/\\s]+$")) {
                errorType = 3;
            } else {
                Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher matcher = p.matcher(username);
                int count = 0;
                while (matcher.find()) {
                    count++;
                }
                // Each matched ideograph counts as 2. Example: two ideographs plus "ab" give 4 - 2
                // + 4 = 6, inside the 3–54 range.
                int strLength = username.length() - count + 2 * count;
                if (strLength < 3) {
                    errorType = 4;
                } else if (strLength > 54) {
                    errorType = 5;
                }
            }
        }
        return errorType;
    }

    public static void clearUserData() {
        // Uses the same setters as saveUser, so each cookie setter calls syncCookies and the
        // WebView cookies are overwritten with empty values.
        setExpireTime("");
        // isActive becomes the transformed "-1", not an empty string.
        setIsActive(-1);
        AppCache.putInt("loginT", 0);
        setPhone("");
        setUsername("");
        setUuid("");
        setUserid("");
        setQcookie("");
        setVcookie("");
        setTcookie("");
        setEmail("");
        // Written as plain "", which is the same value encryptValue returns for empty input.
        AppCache.putString("_displayName", "");
        AppCache.putString("_securitiedPhone", "");
        AppCache.putString("_securitiedEmail", "");
        setModifyPhone("");

        // 老的key 清空
        AppCache.putString("phone", "");
        AppCache.putString("securitiedPhone", "");
        AppCache.putString("uuid", "");
        AppCache.putString("username", "");
        AppCache.putString("displayName", "");
        AppCache.putString("expireTime", "");
        AppCache.putString("isActive", "");
        AppCache.putString("qcookie", "");
        AppCache.putString("vcookie", "");
        AppCache.putString("tcookie", "");
        AppCache.putString("userid", "");
        AppCache.putString("email", "");
        AppCache.putString("securitiedEmail", "");
        AppCache.putString("modifyPhone", "");


    }

    private static void syncCookies() {
        final String DOMAIN = "domain=";
        final String TRUE_DOMAIN = "hotel-site.example";
        // createInstance must run before CookieSyncManager.getInstance, which the sync() call
        // below relies on.
        CookieSyncManager.createInstance(QunarApp.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // _v
        cookieManager.setCookie(TRUE_DOMAIN,
                "_v=" + UserSession.getInstance().getVcookie() + "; " + DOMAIN + TRUE_DOMAIN);
        // _t
        cookieManager.setCookie(TRUE_DOMAIN,
                "_t=" + UserSession.getInstance().getTcookie() + "; " + DOMAIN + TRUE_DOMAIN);
        // _q
        cookieManager.setCookie(TRUE_DOMAIN,
                "_q=" + UserSession.getInstance().getQcookie() + "; " + DOMAIN + TRUE_DOMAIN);
        // Flushes the three cookie writes made above.
        CookieSyncManager.getInstance().sync();
    }
}
